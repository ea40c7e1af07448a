package app.provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): its clock; app.provider only hands it on.
 */
public interface Clock {
}
