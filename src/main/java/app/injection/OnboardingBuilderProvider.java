/*
 * Returns a new OnboardingActivityBuilder of the given component on each get, so builders never
 * share a seeded activity.
 */
package app.injection;

import javax.inject.Provider;

public final class OnboardingBuilderProvider implements Provider {

    public final SavingApplicationComponent component;

    public OnboardingBuilderProvider(SavingApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new OnboardingActivityBuilder();
    }
}
