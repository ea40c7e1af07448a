/*
 * Hands out a new FragmentBuilder owned by the given OnboardingComponent on each get, so no seeded
 * fragment carries over.
 */
package app.injection;

import javax.inject.Provider;

public final class FragmentBuilderProvider implements Provider {

    public final SavingApplicationComponent.OnboardingComponent component;

    public FragmentBuilderProvider(SavingApplicationComponent.OnboardingComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new FragmentBuilder();
    }
}
