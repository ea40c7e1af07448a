package script;

/**
 * Stand-in for the scope of the measurement library's on-device script interpreter (Google Play
 * services, not served by the registry); values only hand it on.
 */
public final class ScriptContext {
}
