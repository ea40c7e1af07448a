package messages.core;

/**
 * Stand-in for a part of the protobuf lite runtime that it keeps package-private (or, for the
 * well-known types, that the project does not otherwise need): the base class of generated message builders, started from the message's default instance.
 */
public abstract class GeneratedBuilder<M extends GeneratedMessage<M, B>, B extends GeneratedBuilder<M, B>> {
    public final M defaultInstance;

    /**
     * This stub keeps only the default instance, while protobuf's builder also creates a mutable
     * instance to build on.
     */
    public GeneratedBuilder(M defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
