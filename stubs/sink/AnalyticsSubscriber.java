package sink;

/**
 * Stand-in for the crash reporter's breadcrumb source (firebase-crashlytics is not served by the
 * registry): something that hands its breadcrumbs to the sink set here.
 */
public interface AnalyticsSubscriber {
    void setSink(AnalyticsSink sink);
}
