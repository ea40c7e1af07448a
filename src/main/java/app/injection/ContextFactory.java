/*
 * Supplies the application's context objects, chosen by kind. Kind 0 returns the
 * SavingApplication's application Context, and any other kind wraps the Context from
 * applicationProvider in a new ContextHolder. SavingApplicationComponent feeds a kind-0 instance
 * into a kind-1 instance.
 */
package app.injection;

import android.content.Context;

import com.galravex.SavingApplication;

import app.ui.ContextHolder;
import injection.provider.ScopedProvider;
import javax.inject.Provider;

import modules.ContextModule;

public final class ContextFactory implements ScopedProvider {

    public final int kind;
    public final ContextModule module;
    public final Provider applicationProvider;

    public ContextFactory(ContextModule module, ScopedProvider applicationProvider, int kind) {
        this.kind = kind;
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                SavingApplication application = (SavingApplication) applicationProvider.get();
                return application.getApplicationContext();
            default:
                // The cast needs applicationProvider to yield a Context, as the kind-0 factory
                // does.
                Context context = (Context) applicationProvider.get();
                return new ContextHolder(context);
        }
    }
}
