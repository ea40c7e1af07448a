/*
 * Encodes one value as JSON to a Writer, using the builder's encoders and null setting. It ends
 * any nested object still open and flushes before returning.
 */
package json;

import java.io.IOException;
import java.io.Writer;

public final class JsonEncoder {

    public final JsonEncoderBuilder builder;

    public JsonEncoder(JsonEncoderBuilder builder) {
        this.builder = builder;
    }

    public void encode(Object obj, Writer w) throws IOException {
        final JsonDataWriter dataWriter =
                new JsonDataWriter(w, builder.objectEncoders, builder.valueEncoders, builder.fallbackEncoder, builder.ignoreNullValues);
        dataWriter.encodeValue(obj);
        dataWriter.checkOpen();
        dataWriter.writer.flush();
    }
}
