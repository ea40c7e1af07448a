/*
 * Reads the onboarding flag from the preferences it was given.
 */
package launch;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

/**
 * The launcher's model: whether the onboarding was already gone through.
 */
public final class LauncherViewModel extends ViewModel {
    /**
     * OnboardingViewModel.finishOnboarding writes true under this key.
     */
    public static final String ONBOARDING_DONE = "ONBOARDING_DONE";
    public final SharedPreferences preferences;

    public LauncherViewModel(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isOnboardingDone() {
        // When no value is stored, as on first launch, this returns false.
        return preferences.getBoolean(ONBOARDING_DONE, false);
    }
}
