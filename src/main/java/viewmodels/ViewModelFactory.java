/*
 * Creates view models for a ViewModelProvider by looking the requested class up in a provider map
 * and calling get on the provider it finds.
 */
package viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

/**
 * Makes each screen model with the provider bound to its class.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final Map<Class<?>, Provider<?>> providers;

    public ViewModelFactory(Map<Class<?>, Provider<?>> providers) {
        this.providers = providers;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The lookup is by exact class; a class with no entry yields null here, and the call
        // throws.
        return (T) providers.get(modelClass).get();
    }
}
