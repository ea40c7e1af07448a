package data;

/**
 * The application-wide context binding of the injection.
 */
public interface AppContext {
}
