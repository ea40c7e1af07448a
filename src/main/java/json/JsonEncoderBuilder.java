package json;

import com.google.firebase.encoders.config.EncoderConfig;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the object and value encoders used when writing JSON, with built-in
 * value encoders for {@link String}, {@link Boolean} and {@link Date}.
 */
public final class JsonEncoderBuilder implements EncoderConfig<JsonEncoderBuilder> {

    public static final MapEntryEncoder defaultFallbackEncoder = new MapEntryEncoder(0);
    public static final ValueEncoder stringEncoder = new ValueEncoder(0);
    public static final ValueEncoder booleanEncoder = new ValueEncoder(1);
    public static final DateEncoder dateEncoder = new DateEncoder();

    /**
     * Keys are exact classes. JsonDataWriter looks them up with getClass(), so a registration does
     * not cover subclasses.
     */
    public final HashMap<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final HashMap<Class<?>, com.google.firebase.encoders.ValueEncoder<?>> valueEncoders;
    public MapEntryEncoder fallbackEncoder;
    public boolean ignoreNullValues;

    public JsonEncoderBuilder() {
        objectEncoders = new HashMap<>();
        valueEncoders = new HashMap<>();
        fallbackEncoder = defaultFallbackEncoder;
        ignoreNullValues = false;

        valueEncoders.put(String.class, stringEncoder);
        // Each type lives in at most one of the two maps. Removing it from the other map keeps
        // that rule even for these built-in defaults.
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, booleanEncoder);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, dateEncoder);
        objectEncoders.remove(Date.class);
    }

    @Override
    public <U> JsonEncoderBuilder registerEncoder(Class<U> type, ObjectEncoder<? super U> encoder) {
        // A type can be either an object encoder, written as a JSON object, or a value encoder,
        // written as a single value. Registering it in one map removes it from the other, so the
        // latest registration wins.
        objectEncoders.put(type, encoder);
        valueEncoders.remove(type);
        return this;
    }

    @Override
    public <U> JsonEncoderBuilder registerEncoder(Class<U> type, com.google.firebase.encoders.ValueEncoder<? super U> encoder) {
        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }

    /**
     * Writes dates as ISO 8601 strings in UTC.
     */
    public static final class DateEncoder implements com.google.firebase.encoders.ValueEncoder<Date> {

        /**
         * The milliseconds part always has three digits and the trailing Z is literal text. That Z
         * is correct because the static block below fixes the formatter's zone to UTC.
         */
        public static final SimpleDateFormat format =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Date date, ValueEncoderContext context) throws IOException {
            context.add(format.format(date));
        }
    }
}
