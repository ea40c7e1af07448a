/*
 * Holds no state and has no methods; the constructor takes nothing.
 */
package modules;

/**
 * The application's injection module: the application context and the AppContext built on it come
 * from app.injection.ContextFactory. app.provider.SchedulerFactory only holds it.
 */
public class ContextModule {
    public ContextModule() {
    }
}
