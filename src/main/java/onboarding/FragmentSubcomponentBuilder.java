/*
 * Dagger Android builder for the injector of OnboardingFragment.
 */
package onboarding;

import dagger.android.AndroidInjector;

public abstract class FragmentSubcomponentBuilder extends AndroidInjector.Builder<OnboardingFragment> {
}
