package app.injection;

import javax.inject.Provider;

public final class OnboardingBuilderProvider implements Provider {

    public final SavingApplicationComponent builder;

    public OnboardingBuilderProvider(SavingApplicationComponent builder) {
        this.builder = builder;
    }

    /**
     * A new builder bound to the component is made per call, so a seeded activity is never shared
     * between injections.
     */
    @Override
    public final Object get() {
        SavingApplicationComponent.OnboardingActivityBuilder callFactory = builder.new OnboardingActivityBuilder();
        return callFactory;
    }
}
