package messages.core;

/**
 * Stand-in for a part of the protobuf lite runtime that it keeps package-private (or, for the
 * well-known types, that the project does not otherwise need): the well-known empty message, which has no fields.
 */
public final class Empty extends GeneratedMessage<Empty, EmptyBuilder> implements MessageOrBuilder {
    private static final Empty DEFAULT_INSTANCE = new Empty();

    static {
        registerDefaultInstance(Empty.class, DEFAULT_INSTANCE);
    }

    public static Empty getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int method) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 4:
                return new Empty();
            case 5:
                return new EmptyBuilder();
            case 6:
                return DEFAULT_INSTANCE;
            // Message info (3) and the parser (7) give null in this stub, unlike protobuf's Empty,
            // which returns both.
            default:
                return null;
        }
    }
}
