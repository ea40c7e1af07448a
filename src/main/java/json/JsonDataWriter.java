package json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;

import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ScalarEncoder;
import encoders.ScalarEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An {@link ObjectEncoderContext} implementation used for encoding a single object into a data stream.
 */
public final class JsonDataWriter implements ObjectEncoderContext, ScalarEncoderContext {
    public final JsonWriter writer;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ScalarEncoder<?>> valueEncoders;
    public final boolean ignoreNullValues;
    public final ObjectEncoder<Object> fallbackEncoder;

    /**
     * checkOpen throws IllegalStateException once this is false.
     */
    public boolean open = true;

    public JsonDataWriter(Writer w, HashMap objectEncoders,
                          HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNullValues) {
        writer = new JsonWriter(w);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * Writes a field with a particular name and value.
     */
    @Override
    public ObjectEncoderContext add(FieldDescriptor fieldDesc, Object value)
            throws IOException {
        // Routes through encodeField so null handling follows ignoreNullValues. The primitive
        // overloads below always write both name and value.
        return encodeField(value, fieldDesc.name);
    }

    /**
     * Writes a field with a particular name and value.
     */
    @Override
    public ObjectEncoderContext add(FieldDescriptor fieldDesc, boolean value) throws IOException {
        checkOpen();
        writer.name(fieldDesc.name);
        checkOpen();
        writer.value(value);
        return this;
    }

    /**
     * Writes a field with a particular name and value.
     */
    @Override
    public ObjectEncoderContext add(FieldDescriptor fieldDesc, int value) throws IOException {
        checkOpen();
        writer.name(fieldDesc.name);
        checkOpen();
        writer.value(value);
        return this;
    }

    /**
     * Writes a field with a particular name and value.
     */
    @Override
    public ObjectEncoderContext add(FieldDescriptor fieldDesc, long value) throws IOException {
        checkOpen();
        writer.name(fieldDesc.name);
        checkOpen();
        writer.value(value);
        return this;
    }

    /**
     * Writes a value out to the JSON writer.
     */
    public JsonDataWriter encodeValue(Object obj) throws IOException {
        // Order matters. Null and Number come first, then arrays, collections and maps. After
        // that, registered object encoders win over value encoders, which win over enum names, and
        // anything unmatched goes to the fallback.
        if (obj == null) {
            writer.nullValue();
        } else if (obj instanceof Number) {
            writer.value((Number) obj);
        } else if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                checkOpen();
                // A byte[] becomes a single Base64 string with no line breaks, e.g. {1, 2, 3}
                // becomes "AQID".
                writer.value(Base64.encodeToString((byte[]) obj, Base64.NO_WRAP));
            } else {
                writer.beginArray();
                // Elements within the arrays are unnamed.
                if (obj instanceof int[]) {
                    for (int i : (int[]) obj) {
                        writer.value(i);
                    }
                } else if (obj instanceof long[]) {
                    for (long i : (long[]) obj) {
                        checkOpen();
                        writer.value(i);
                    }
                } else if (obj instanceof double[]) {
                    for (double i : (double[]) obj) {
                        writer.value(i);
                    }
                } else if (obj instanceof boolean[]) {
                    for (boolean i : (boolean[]) obj) {
                        writer.value(i);
                    }
                } else if (obj instanceof Number[]) {
                    // Boxed elements recurse, so a null entry becomes JSON null.
                    for (Number o : (Number[]) obj) {
                        encodeValue(o);
                    }
                } else {
                    for (Object o : (Object[]) obj) {
                        encodeValue(o);
                    }
                }
                writer.endArray();
            }
        } else if (obj instanceof Collection) {
            writer.beginArray();
            for (Object o : (Collection) obj) {
                encodeValue(o);
            }
            writer.endArray();
        } else if (obj instanceof Map) {
            writer.beginObject();
            // Keys must be Strings. A key of another type is reported as an EncodingException that
            // carries the key and its class.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                final Object key = entry.getKey();
                try {
                    encodeField(entry.getValue(), (String) key);
                } catch (ClassCastException exception) {
                    throw new EncodingException(
                            String.format(
                                    "Only String keys are currently supported in maps, got %s of type %s instead.",
                                    key, key.getClass()),
                            exception);
                }
            }
            writer.endObject();
        } else {
            // Lookup is by exact runtime class, so a subclass of a registered type does not match
            // its parent's encoder.
            ObjectEncoder objectEncoder = objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                // Object encoders only add fields, and this method opens and closes the
                // surrounding object.
                writer.beginObject();
                objectEncoder.encode(obj, this);
                writer.endObject();
            } else {
                ScalarEncoder valueEncoder = valueEncoders.get(obj.getClass());
                if (valueEncoder != null) {
                    // Value encoders write one bare value with no braces around it.
                    valueEncoder.encode(obj, this);
                } else if (obj instanceof Enum) {
                    checkOpen();
                    writer.value(((Enum) obj).name());
                } else {
                    // The object is begun before the fallback runs. With the default fallback,
                    // encode then throws EncodingException.
                    ObjectEncoder<Object> encoder = fallbackEncoder;
                    writer.beginObject();
                    encoder.encode(obj, this);
                    writer.endObject();
                }
            }
        }
        return this;
    }

    /**
     * Writes a name/value pair into the JSON stream.
     */
    public JsonDataWriter encodeField(Object obj, String name) throws IOException {
        // With ignoreNullValues set, a null value drops the whole field, name included. Otherwise
        // the name is written followed by JSON null.
        if (ignoreNullValues) {
            if (obj == null) {
                return this;
            }
            checkOpen();
            writer.name(name);
            return encodeValue(obj);
        } else {
            checkOpen();
            writer.name(name);

            if (obj == null) {
                writer.nullValue();
                return this;
            }
            return encodeValue(obj);
        }
    }

    /**
     * Writes a {@link Boolean} member value to the JSON output
     */
    @Override
    public ScalarEncoderContext add(boolean value)
            throws IOException {
        checkOpen();
        writer.value(value);
        return this;
    }

    /**
     * Writes a {@link String} member value to the JSON output
     */
    @Override
    public ScalarEncoderContext add(String value) throws IOException {
        checkOpen();
        writer.value(value);
        return this;
    }

    /**
     * Throws an {@link IllegalStateException} if the data writer is no longer open.
     */
    public void checkOpen() throws IOException {
        if (!open) {
            throw new IllegalStateException(
                    "Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
