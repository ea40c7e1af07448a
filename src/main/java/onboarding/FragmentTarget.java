package onboarding;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import launch.LauncherViewModel;

/**
 * The onboarding's model: records that the onboarding is done, so it is not shown again.
 */
public final class FragmentTarget extends ViewModel {
    public final SharedPreferences preferences;

    public FragmentTarget(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void finishOnboarding() {
        preferences.edit().putBoolean(LauncherViewModel.ONBOARDING_DONE, true).apply();
    }
}
