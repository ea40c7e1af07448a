package app.injection;

import com.galravex.SavingApplication;

import dagger.android.AndroidInjector;

// Type: ApplicationSubcomponent
public abstract class ApplicationSubcomponent extends AndroidInjector.Builder<SavingApplication> {
}
