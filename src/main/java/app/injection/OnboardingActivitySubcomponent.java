/*
 * Abstract AndroidInjector builder for OnboardingActivity, extended by
 * SavingApplicationComponent.OnboardingActivityBuilder.
 */
package app.injection;

import com.galravex.ui.onboarding.OnboardingActivity;

import dagger.android.AndroidInjector;

public abstract class OnboardingActivitySubcomponent extends AndroidInjector.Builder<OnboardingActivity> {
}
