package messages.core;

/**
 * Stand-in for a part of the protobuf lite runtime that it keeps package-private (or, for the
 * well-known types, that the project does not otherwise need): the wire type of a field and the Java type of its values.
 */
public enum FieldType {
    DOUBLE(JavaType.DOUBLE), FLOAT(JavaType.FLOAT), INT64(JavaType.LONG), UINT64(JavaType.LONG),
    INT32(JavaType.INT), FIXED64(JavaType.LONG), FIXED32(JavaType.INT), BOOL(JavaType.BOOLEAN),
    STRING(JavaType.STRING), GROUP(JavaType.MESSAGE), MESSAGE(JavaType.MESSAGE),
    BYTES(JavaType.BYTE_STRING), UINT32(JavaType.INT), ENUM(JavaType.ENUM), SFIXED32(JavaType.INT),
    SFIXED64(JavaType.LONG), SINT32(JavaType.INT), SINT64(JavaType.LONG);

    public final JavaType javaType;

    /**
     * Only the Java type is held here, while protobuf's WireFormat.FieldType also carries each
     * type's wire type.
     */
    FieldType(JavaType javaType) {
        this.javaType = javaType;
    }
}
