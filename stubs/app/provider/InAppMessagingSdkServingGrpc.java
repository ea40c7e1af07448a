package app.provider;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the gRPC stubs of the messaging service.
 */
public final class InAppMessagingSdkServingGrpc {

    /** A stub of the service on one channel with its call options; kind 0 is the blocking stub. */
    public static final class InAppMessagingSdkServingStub extends AbstractStub<InAppMessagingSdkServingStub> {
        public final int kind;

        public InAppMessagingSdkServingStub(Channel channel, CallOptions callOptions, int kind) {
            super(channel, callOptions);
            this.kind = kind;
        }

        @Override
        protected InAppMessagingSdkServingStub build(Channel channel, CallOptions callOptions) {
            return new InAppMessagingSdkServingStub(channel, callOptions, kind);
        }
    }
}
