package app.provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the installer of the security provider; app.provider only hands it on.
 */
public final class ProviderInstaller {
}
