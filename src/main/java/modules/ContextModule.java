package modules;

/**
 * Injection module. app.provider.SchedulerFactory only holds it; the app's injection adds what it
 * provides.
 */
public class ContextModule {
    public ContextModule() {
    }
}
