package app.provider;

import io.grpc.CallOptions;

/**
 * Stand-in for the call option of gRPC's stub library that marks a stub's type (grpc-stub keeps
 * it package-private).
 */
public final class ClientCalls {
    public enum StubType {
        BLOCKING
    }

    public static final CallOptions.Key<StubType> STUB_TYPE_OPTION = CallOptions.Key.createWithDefault("internal-stub-type", null);
}
