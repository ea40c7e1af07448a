/*
 * JsonEncoderBuilder uses kind 0 as its default fallback. JsonDataWriter calls the fallback only
 * for values with no registered encoder and no enum type, so such values fail with their canonical
 * class name in the message.
 */
package json;

import com.google.firebase.encoders.EncodingException;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import entries.EntryDescriptors;

import java.io.IOException;
import java.util.Map;

/**
 * Writes map entries as key and value fields (kind 1); every other kind throws
 * for types that have no registered encoder.
 */
public final class MapEntryEncoder implements ObjectEncoder<Object> {

    public final int kind;

    public MapEntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public void encode(Object obj, ObjectEncoderContext encoderContext) throws IOException {

        switch (kind) {
            case 0:

                throw new EncodingException(
                        "Couldn't find encoder for type "
                                + obj.getClass().getCanonicalName());

            case 1:
                // Kind 1 casts without checking, so an object that is not a Map.Entry throws
                // ClassCastException. The key and value each go through the context's add, so when
                // the context is a JsonDataWriter, ignoreNullValues can drop a null key or value.
                final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) obj;
                encoderContext.add(EntryDescriptors.KEY, entry.getKey());
                encoderContext.add(EntryDescriptors.VALUE, entry.getValue());
                break;

            // Any kind other than 1 throws the same EncodingException as kind 0.
            default:
                throw new EncodingException(
                        "Couldn't find encoder for type "
                                + obj.getClass().getCanonicalName());
        }


    }

}
