/*
 * Builder base for the Dagger injector of SavingApplication. It declares nothing of its own.
 */
package app.injection;

import com.galravex.SavingApplication;

import dagger.android.AndroidInjector;

public abstract class ApplicationSubcomponent extends AndroidInjector.Builder<SavingApplication> {
}
