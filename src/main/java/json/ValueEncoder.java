package json;

import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * One of the built-in {@link com.google.firebase.encoders.ValueEncoder}s for core types: kind 0 writes strings, any other kind booleans.
 */
public final class ValueEncoder implements com.google.firebase.encoders.ValueEncoder<Object> {

    public final int kind;

    public ValueEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public void encode(Object obj, ValueEncoderContext context) throws IOException {

        // Kind 0 casts to String and every other kind casts to Boolean, so a mismatched object
        // fails with ClassCastException.
        switch (kind) {
            case 0:
                context.add((String) obj);
                break;

            default:
                context.add((Boolean) obj);
                break;
        }
    }

}
