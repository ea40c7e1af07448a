/*
 * Builds objects by kind on demand. Each get calls the wrapped provider once and creates a fresh
 * instance, with no caching.
 */
package providers;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.ui.ContextHolder;
import javax.inject.Provider;
import launch.LauncherViewModel;
import onboarding.OnboardingViewModel;

/**
 * Kinds 0 and 1 give the default preferences of the AppContext that the wrapped provider gives;
 * kind 2 the onboarding model and kind 3 the launcher model, on the preferences it gives.
 */
public final class SwitchingProvider implements Provider {
    public final Provider provider;
    public final int kind;

    public SwitchingProvider(Provider provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
            case 1:
                // For kinds 0 and 1 the wrapped provider must give a ContextHolder; any other type
                // throws ClassCastException.
                return PreferenceManager.getDefaultSharedPreferences(((ContextHolder) provider.get()).context);
            case 2:
                return new OnboardingViewModel((SharedPreferences) provider.get());
            // Any kind other than 0, 1 or 2 ends up here and builds a LauncherViewModel.
            default:
                return new LauncherViewModel((SharedPreferences) provider.get());
        }
    }
}
