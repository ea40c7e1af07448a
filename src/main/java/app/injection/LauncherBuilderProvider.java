/*
 * Returns a new LauncherActivityBuilder of the given component on each get, so builders never
 * share a seeded activity.
 */
package app.injection;

import javax.inject.Provider;

public final class LauncherBuilderProvider implements Provider {

    public final SavingApplicationComponent component;

    public LauncherBuilderProvider(SavingApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new LauncherActivityBuilder();
    }
}
