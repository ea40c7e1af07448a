package onboarding;

import dagger.android.AndroidInjector;

// Type: FragmentSubcomponentBuilder
public abstract class FragmentSubcomponentBuilder extends AndroidInjector.Builder<OnboardingFragment> {
}
