package modules;

/**
 * The application's injection module: the application context and the AppContext built on it come
 * from app.injection.ContextFactory.
 */
public final class ContextModule {
    public ContextModule() {
    }
}
