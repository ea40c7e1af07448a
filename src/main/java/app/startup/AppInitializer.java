package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.galravex.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * An {@link AppInitializer} class that discovers {@link Initializer}
 */
public final class AppInitializer {

  public static final Object lock = new Object();

  /**
   * volatile is required for the double-checked locking below, so other threads never see a partly
   * constructed instance.
   */
  public static volatile AppInitializer instance;


  public final Context appContext;

  /**
   * A {@link HashSet} of {@link Class} that represent components that were discovered.
   */
  public final HashSet<Class<?>> discovered;

  /**
   * A {@link HashMap} of {@link Class} and {@link Object} that represent initialized components.
   */
  public final HashMap<Class<?>, Object> initialized;

  public AppInitializer(Context context) {
    // Only the application context is kept, so the singleton holds no shorter-lived context.
    appContext = context.getApplicationContext();
    discovered = new HashSet<>();
    initialized = new HashMap<>();
  }

  /**
   * Obtains the instance of {@link AppInitializer}.
   *
   * @param context The context to retrieve application context.
   * @return The instance of {@link AppInitializer}.
   */
  public static AppInitializer getInstance(Context context) {
    // The context from the first call wins, and later context arguments are ignored.
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new AppInitializer(context);
        }
      }
    }
    return instance;
  }


  /**
   * Collects every metadata key whose value equals the androidx_startup string and whose class
   * implements Initializer, then initializes each one. Null metadata does nothing. Classes that
   * are not Initializers are skipped, while an unknown class name throws StartupException.
   */
  public final void discoverAndInitialize(Bundle metadata) {
    String startup = appContext.getString(R.string.androidx_startup);
    if (metadata != null) {
      try {
        // A single set is shared across all roots, so cycle detection covers the whole walk.
        HashSet<Class<?>> initializing = new HashSet<>();
        Set<String> keys = metadata.keySet();
        for (String key : keys) {
          String value = metadata.getString(key, null);
          if (startup.equals(value)) {
            Class<?> clazz = Class.forName(key);
            if (Initializer.class.isAssignableFrom(clazz)) {
              discovered.add(clazz);
            }
          }
        }
        // HashSet order is unspecified, so only dependencies() controls the order of
        // initialization.
        for (Class<?> initializer : discovered) {
          doInitialize(initializer, initializing);
        }
      } catch (ClassNotFoundException exception) {
        throw new StartupException(exception);
      }
    }
  }

  /**
   * Initializes the provided {@link Initializer} and its dependencies.
   *
   * @param component      The current {@link Initializer} to initialize.
   * @param initializing   The {@link HashSet} of components that are initializing.
   * @return The initialized instance.
   */
  public final Object doInitialize(
      Class<?> component,
      HashSet<Class<?>> initializing
  ) {
    boolean tracingEnabled = androidx.tracing.Trace.isEnabled();
    try {
      if (tracingEnabled) {
        Trace.beginSection(component.getSimpleName());
      }
      // A component already on the current path means a cycle, for example A depends on B and B
      // depends on A.
      if (initializing.contains(component)) {
        String message = String.format(
            "Cannot initialize %s. Cycle detected.", component.getName()
        );
        throw new IllegalStateException(message);
      }
      Object result;
      if (!initialized.containsKey(component)) {
        // The component is marked before its dependencies are visited, so any recursion back to it
        // hits the cycle check.
        initializing.add(component);
        try {
          // Each Initializer needs a no-argument constructor. It is built at most once, because
          // results are cached in initialized.
          Object instance = component.getDeclaredConstructor().newInstance();
          Initializer initializer = (Initializer) instance;
          List<Class<?>> dependencies =
              initializer.dependencies();

          if (!dependencies.isEmpty()) {
            for (Class<?> clazz : dependencies) {
              if (!initialized.containsKey(clazz)) {
                doInitialize(clazz, initializing);
              }
            }
          }
          // create runs only after all dependencies are done, so their results are already in
          // initialized.
          result = initializer.create(appContext);
          initializing.remove(component);
          initialized.put(component, result);
        } catch (Throwable throwable) {
          // Any failure, including a cycle found deeper down, is wrapped again at each level of
          // the recursion.
          throw new StartupException(throwable);
        }
      } else {
        result = initialized.get(component);
      }
      return result;
    } finally {
      Trace.endSection();
    }
  }
}
