package app.binding;

import android.view.LayoutInflater;

import app.display.InAppMessageLayoutConfig;
import app.layout.PageModuleProvider;

import javax.inject.Provider;

/**
 * Stand-in for the in-app messaging display library's merged binding factories (not served):
 * each get() binds the configuration, inflater and message anew, kind 0 as a ScreenRepository,
 * 1 a ScreenController, 2 a ScreenPresenter and any other kind a ScreenViewModel.
 */
public final class ScreenBindingFactory implements Provider {
    public final Provider<InAppMessageLayoutConfig> config;
    public final Provider<LayoutInflater> inflater;
    public final PageModuleProvider message;
    public final int kind;

    public ScreenBindingFactory(Provider<InAppMessageLayoutConfig> config, Provider<LayoutInflater> inflater,
                                PageModuleProvider message, int kind) {
        this.config = config;
        this.inflater = inflater;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return new ScreenRepository(config.get(), inflater.get(), message.get());
            case 1:
                return new ScreenController(config.get(), inflater.get(), message.get());
            case 2:
                return new ScreenPresenter(config.get(), inflater.get(), message.get());
            default:
                return new ScreenViewModel(config.get(), inflater.get(), message.get());
        }
    }
}
