package s8;

import io.grpc.Channel;

import javax.inject.Provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the provider of the gRPC channel.
 */
public interface j_2 extends Provider<Channel> {
}
