/*
 * Writes objects as JSON through Android's JsonWriter, choosing how to write each value by its
 * type. The order is null, number, array, collection and map, then a registered object encoder, a
 * registered value encoder, an enum, and finally the fallback encoder. A nested object gets a
 * child context that shares the same writer and encoder maps. The parent's next write calls
 * checkOpen, which ends the child's JSON object and marks the child unusable, so all of a nested
 * object's fields must be written before the parent is used again. JsonEncoder builds the root
 * context, encodes one value, and calls checkOpen once more so no nested object is left open.
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An {@link ObjectEncoderContext} implementation used for encoding a single object into a data stream.
 */
public final class JsonDataWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter writer;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final boolean ignoreNullValues;
    public final ObjectEncoder<Object> fallbackEncoder;

    /**
     * The parent sets this to false once it has ended this context's object. After that, every
     * call that goes through checkOpen throws.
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
     * The context of the nested object being written inside this one; checkOpen closes it.
     */
    public JsonDataWriter child;

    /**
     * A child shares the parent's writer and encoder maps, so its output lands inside the object
     * the parent has just begun.
     */
    public JsonDataWriter(JsonDataWriter parent) {
        writer = parent.writer;
        objectEncoders = parent.objectEncoders;
        valueEncoders = parent.valueEncoders;
        fallbackEncoder = parent.fallbackEncoder;
        ignoreNullValues = parent.ignoreNullValues;
    }

    /**
     * Writes a field with a particular name and value.
     */
    @Override
    public ObjectEncoderContext add(FieldDescriptor fieldDesc, Object value)
            throws IOException {
        // Object fields go through encodeField so that ignoreNullValues applies. The boolean, int
        // and long overloads below write directly because primitives are never null.
        return encodeField(value, fieldDesc.getName());
    }

    /**
     * Writes a field with a particular name and value.
     */
    @Override
    public ObjectEncoderContext add(FieldDescriptor fieldDesc, boolean value) throws IOException {
        checkOpen();
        writer.name(fieldDesc.getName());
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
        writer.name(fieldDesc.getName());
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
        writer.name(fieldDesc.getName());
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor fieldDesc, float value) throws IOException {
        // The float is boxed and reaches encodeValue as a Number. The double overload below works
        // the same way.
        return encodeField(value, fieldDesc.getName());
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor fieldDesc, double value) throws IOException {
        return encodeField(value, fieldDesc.getName());
    }

    @Override
    public ObjectEncoderContext add(String name, Object value) throws IOException {
        return encodeField(value, name);
    }

    @Override
    public ObjectEncoderContext add(String name, double value) throws IOException {
        return encodeField(value, name);
    }

    @Override
    public ObjectEncoderContext add(String name, int value) throws IOException {
        return encodeField(value, name);
    }

    @Override
    public ObjectEncoderContext add(String name, long value) throws IOException {
        return encodeField(value, name);
    }

    @Override
    public ObjectEncoderContext add(String name, boolean value) throws IOException {
        return encodeField(value, name);
    }

    /**
     * Writes the fields of the value into the object being written, with no braces of its own.
     */
    @Override
    public ObjectEncoderContext inline(Object value) throws IOException {
        checkOpen();
        // The lookup uses the exact class, so a subclass of a registered type finds no encoder
        // here and fails.
        ObjectEncoder objectEncoder = objectEncoders.get(value.getClass());
        if (objectEncoder == null) {
            throw new EncodingException(
                    "Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
        // The encoder writes into this same context, so its fields join the enclosing object
        // instead of opening a new one.
        objectEncoder.encode(value, this);
        return this;
    }

    /**
     * Begins a field holding an object; its fields go through the returned context until this
     * one is used again.
     */
    @Override
    public ObjectEncoderContext nested(String name) throws IOException {
        // checkOpen first ends any earlier child, so at most one nested object is open in each
        // context at a time.
        checkOpen();
        child = new JsonDataWriter(this);
        writer.name(name);
        // This object is ended by the parent's next checkOpen, not by the child.
        writer.beginObject();
        return child;
    }

    @Override
    public ObjectEncoderContext nested(FieldDescriptor fieldDesc) throws IOException {
        return nested(fieldDesc.getName());
    }

    /**
     * Writes a value out to the JSON writer.
     */
    public JsonDataWriter encodeValue(Object obj) throws IOException {
        if (obj == null) {
            writer.nullValue();
        } else if (obj instanceof Number) {
            // Numbers are written directly, including the boxed float and double values from the
            // add overloads.
            writer.value((Number) obj);
        } else if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                checkOpen();
                // A byte array becomes one Base64 string with no line breaks. For example, {1, 2,
                // 3} gives "AQID".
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
            // A collection becomes a JSON array in its iteration order.
            writer.beginArray();
            for (Object o : (Collection) obj) {
                encodeValue(o);
            }
            writer.endArray();
        } else if (obj instanceof Map) {
            writer.beginObject();
            // Keys must be Strings. For any other key the cast in the encodeField call throws
            // ClassCastException, which is rethrown as EncodingException naming the key and its
            // class. Entries go through encodeField, so a null value drops its entry when
            // ignoreNullValues is set.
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
            // An object encoder's fields are wrapped in braces here. A value encoder instead
            // writes a single value straight into this context.
            ObjectEncoder objectEncoder = objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                writer.beginObject();
                objectEncoder.encode(obj, this);
                writer.endObject();
            } else {
                ValueEncoder valueEncoder = valueEncoders.get(obj.getClass());
                if (valueEncoder != null) {
                    valueEncoder.encode(obj, this);
                } else if (obj instanceof Enum) {
                    checkOpen();
                    writer.value(((Enum) obj).name());
                } else {
                    // Anything left unmatched goes to the fallback encoder inside braces. With the
                    // builder's default, MapEntryEncoder kind 0, this throws EncodingException
                    // naming the type.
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
        // With ignoreNullValues set, a null drops the whole field, including its name. Otherwise
        // the name is written followed by JSON null, giving {"a":null}.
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
    public ValueEncoderContext add(boolean value)
            throws IOException {
        checkOpen();
        writer.value(value);
        return this;
    }

    /**
     * Writes a {@link String} member value to the JSON output
     */
    @Override
    public ValueEncoderContext add(String value) throws IOException {
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(float value) throws IOException {
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(double value) throws IOException {
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(int value) throws IOException {
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(long value) throws IOException {
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(byte[] bytes) throws IOException {
        checkOpen();
        return encodeValue(bytes);
    }

    /**
     * Throws an {@link IllegalStateException} if the data writer is no longer open, then ends the
     * nested object, if any, and closes its context.
     */
    public void checkOpen() throws IOException {
        // A context used after its parent has moved on would write JSON in the wrong place, so
        // this throws instead.
        if (!open) {
            throw new IllegalStateException(
                    "Parent context used since this context was created. Cannot use this context anymore.");
        }
        // Closing recurses. The child first ends its own open child, so a chain of nested objects
        // is closed innermost first, each with its own endObject.
        if (child != null) {
            child.checkOpen();
            child.open = false;
            child = null;
            writer.endObject();
        }
    }
}
