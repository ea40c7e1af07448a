/*
 * Chooses a ContextManager once, when the class is loaded. It uses the OpenTelemetry shim class if
 * that class can be found through the class loader of ContextManager, and otherwise uses
 * DefaultContextManager. currentContext then asks that manager for the current context and casts
 * the result.
 */
package app.tracing;

import io.opencensus.internal.Provider;

import java.util.logging.Level;
import java.util.logging.Logger;

import io.opencensus.trace.ContextManager;

public final class ContextStorage {
    public static final Logger logger = Logger.getLogger(ContextStorage.class.getName());
    public static final ContextManager contextManager;

    static {
        ClassLoader loader = ContextManager.class.getClassLoader();
        ContextManager manager;
        try {
            Class shimClass = Class.forName("io.opentelemetry.opencensusshim.OpenTelemetryContextManager", true, loader);
            manager = Provider.createInstance(shimClass, ContextManager.class);
        } catch (ClassNotFoundException e) {
            logger.log(Level.FINE, "Couldn't load full implementation for OpenTelemetry context manager, " +
                    "now loading original implementation.", e);
            manager = new DefaultContextManager();
        }

        contextManager = manager;
    }

    /**
     * Returns the current context from the chosen manager.
     */
    public static ScopedContext currentContext() {
        // The cast only succeeds when the chosen manager returns ScopedContext handles, as
        // DefaultContextManager does.
        return (ScopedContext) contextManager.currentContext();
    }
}
