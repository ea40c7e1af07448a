package sink;

/**
 * Stand-in for the crash reporter's breadcrumb handler (firebase-crashlytics is not served by the
 * registry): receives one breadcrumb line for the crash log.
 */
public interface AnalyticsSink {
    void handle(String breadcrumb);
}
