/*
 * Builds an in-app messaging gRPC stub from a channel and request metadata, both fetched from
 * their providers on every get. The metadata is attached as headers to each call on the wrapped
 * channel, and the stub's call options mark it as blocking.
 */
package app.provider;

import java.util.Arrays;

import io.grpc.Channel;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.Metadata;
import io.grpc.stub.MetadataUtils;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientFactory implements Factory {

    public final DependencyModule module;
    public final Provider<Channel> channelProvider;
    public final Provider<Metadata> metadataProvider;

    public ClientFactory(DependencyModule module, Provider<Channel> channelProvider, Provider<Metadata> metadataProvider) {
        this.module = module;
        this.channelProvider = channelProvider;
        this.metadataProvider = metadataProvider;
    }

    @Override
    public final Object get() {
        // Both providers are called before any wrapping, so a failure in either stops get before a
        // channel is built.
        Channel baseChannel = channelProvider.get();
        Metadata metadata = metadataProvider.get();

        // The metadata goes into one header-attaching interceptor that is applied to the channel
        // from channelProvider. A new channel and stub are built on every call.
        ClientInterceptor[] interceptors = {MetadataUtils.newAttachHeadersInterceptor(metadata)};
        Channel channel = ClientInterceptors.intercept(baseChannel, Arrays.asList(interceptors));

        // Call options start from DEFAULT and add only the stub-type option set to BLOCKING.
        io.grpc.CallOptions callOptions = io.grpc.CallOptions.DEFAULT.withOption(ClientCalls.STUB_TYPE_OPTION, ClientCalls.StubType.BLOCKING);
        return new InAppMessagingSdkServingGrpc.InAppMessagingSdkServingStub(channel, callOptions, 0);
    }
}
