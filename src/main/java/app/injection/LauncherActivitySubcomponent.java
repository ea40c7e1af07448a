package app.injection;

import com.galravex.ui.onboarding.launch.LauncherActivity;

import dagger.android.AndroidInjector;

// Type: LauncherActivitySubcomponent
public abstract class LauncherActivitySubcomponent extends AndroidInjector.Builder<LauncherActivity> {
}
