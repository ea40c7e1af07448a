package json;

import java.io.IOException;
import java.io.Writer;

public final class JsonEncoder {

    public final JsonEncoderBuilder builder;

    public JsonEncoder(JsonEncoderBuilder builder) {
        this.builder = builder;
    }

    public void encode(Object obj, Writer w) throws IOException {
        final JsonDataWriter jqw =
                new JsonDataWriter(w, builder.objectEncoders, builder.valueEncoders, builder.fallbackEncoder, builder.ignoreNullValues);
        jqw.encodeValue(obj);
        // Throws if the writer was marked closed during encoding. Flushing then pushes buffered
        // JSON to the target.
        jqw.checkOpen();
        jqw.writer.flush();
    }
}
