/*
 * Abstract AndroidInjector builder for LauncherActivity, extended by
 * SavingApplicationComponent.LauncherActivityBuilder.
 */
package app.injection;

import com.galravex.ui.onboarding.launch.LauncherActivity;

import dagger.android.AndroidInjector;

public abstract class LauncherActivitySubcomponent extends AndroidInjector.Builder<LauncherActivity> {
}
