package app.provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the gRPC client of the messaging service; app.provider only hands on its provider.
 */
public final class GrpcClient {
}
