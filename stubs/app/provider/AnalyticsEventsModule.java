package app.provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the module of the analytics events; app.provider only holds it.
 */
public final class AnalyticsEventsModule {
}
