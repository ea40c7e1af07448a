package messages.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a part of the protobuf lite runtime that it keeps package-private (or, for the
 * well-known types, that the project does not otherwise need): the base class of generated messages. A message answers dynamicMethod(n) for n = 1 get
 * the memoized is-initialized byte, 2 set it, 3 build its message info, 4 new mutable instance,
 * 5 new builder, 6 get the default instance, 7 get the parser.
 */
public abstract class GeneratedMessage<M extends GeneratedMessage<M, B>, B extends GeneratedBuilder<M, B>>
        implements MessageLite {
    public static final Map<Class<?>, GeneratedMessage<?, ?>> defaultInstances = new ConcurrentHashMap<>();

    public static <T extends GeneratedMessage<?, ?>> void registerDefaultInstance(Class<T> type, T defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    /**
     * This stub takes a plain int, numbered as in the class comment, where protobuf takes a
     * MethodToInvoke constant and two extra arguments.
     */
    public abstract Object dynamicMethod(int method);

    public Object createBuilder() {
        return dynamicMethod(5);
    }
}
