/*
 * Writes the flag that LauncherViewModel reads.
 */
package onboarding;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import launch.LauncherViewModel;

/**
 * The onboarding's model: records that the onboarding is done, so it is not shown again.
 */
public final class OnboardingViewModel extends ViewModel {
    public final SharedPreferences preferences;

    public OnboardingViewModel(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void finishOnboarding() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isOnboardingDone sees true right away.
        preferences.edit().putBoolean(LauncherViewModel.ONBOARDING_DONE, true).apply();
    }
}
