package app.provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the manager of the developer's message listeners; app.provider only creates it.
 */
public final class DeveloperListenerManager {
}
