/*
 * Builds the provider graph for one screen from a PageModule. Three page-level providers, a layout
 * config, an inflater and a third kept unwrapped, feed four ScreenBindingFactory instances that
 * supply the presenter, view model, repository and controller. All four factories receive the same
 * three providers. Every provider except the unwrapped one goes through DoubleCheck, so each
 * yields one shared instance per ScreenDependencies object.
 */
package app.inject;

import android.view.LayoutInflater;

import app.binding.ScreenBindingFactory;
import app.binding.ScreenController;
import app.binding.ScreenPresenter;
import app.binding.ScreenRepository;
import app.binding.ScreenViewModel;
import app.display.InAppMessageLayoutConfig;
import app.layout.PageModule;
import app.layout.PageModuleProvider;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ScreenDependencies {
    public Provider<InAppMessageLayoutConfig> configProvider;
    public Provider<ScreenController> controllerProvider;

    public PageModuleProvider messageProvider;
    public Provider<ScreenPresenter> presenterProvider;
    public Provider<ScreenRepository> repositoryProvider;
    public Provider<ScreenViewModel> viewModelProvider;

    public ScreenDependencies(PageModule page) {
        Provider<InAppMessageLayoutConfig> configs = DoubleCheck.provider(new PageModuleProvider(page, 0));
        this.configProvider = configs;
        // The inflater field is declared at the end of the class but must be assigned here, before
        // the factories below read it. Moving this assignment later would hand them null.
        this.inflaterProvider = DoubleCheck.provider(new PageModuleProvider(page, 2));
        // Unlike the other two page providers, this one is stored as is and not passed through
        // DoubleCheck.provider.
        this.messageProvider = new PageModuleProvider(page, 1);

        // Each factory captures the three provider fields as they are now, so assigning those
        // fields later does not change what the factories use.
        Provider<ScreenPresenter> presenters = DoubleCheck.provider(new ScreenBindingFactory(this.configProvider, this.inflaterProvider, this.messageProvider, 2));
        this.presenterProvider = presenters;

        Provider<ScreenViewModel> viewModels = DoubleCheck.provider(new ScreenBindingFactory(this.configProvider, this.inflaterProvider, this.messageProvider, 3));
        this.viewModelProvider = viewModels;

        Provider<ScreenRepository> repositories = DoubleCheck.provider(new ScreenBindingFactory(this.configProvider, this.inflaterProvider, this.messageProvider, 0));
        this.repositoryProvider = repositories;

        Provider<ScreenController> controllers = DoubleCheck.provider(new ScreenBindingFactory(this.configProvider, this.inflaterProvider, this.messageProvider, 1));
        this.controllerProvider = controllers;
    }

    public Provider<LayoutInflater> inflaterProvider;
}
