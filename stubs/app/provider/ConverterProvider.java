package app.provider;

import io.grpc.Metadata;

import javax.inject.Provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the provider of the headers sent with each call to the messaging service.
 */
public interface ConverterProvider extends Provider<Metadata> {
}
