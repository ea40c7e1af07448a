/*
 * Declares the application-wide objects a component exposes; each is read back by one of the
 * Provider classes in this package, which reject a null return.
 */
package app.inject;

import android.app.Application;

import java.util.Map;

import app.display.DisplayConfig;
import app.display.DisplaySettings;
import app.display.InAppMessageLayoutConfig;
import javax.inject.Provider;

public interface AppComponent {
    DisplayConfig getConfig();

    DisplaySettings getSettings();

    Map<String, Provider<InAppMessageLayoutConfig>> getServices();

    Application getApplication();
}
