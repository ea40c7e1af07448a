package app.inject;

import android.view.LayoutInflater;

import app.binding.ScreenBindingFactory;
import app.binding.ScreenController;
import app.binding.ScreenPresenter;
import app.binding.ScreenRepository;
import app.binding.ScreenViewModel;
import app.display.PremiumNavigator;
import app.layout.PageModule;
import app.layout.PageModuleProvider;

public final class ScreenDependencies {
    public hc.a_2<PremiumNavigator> configProvider;
    public hc.a_2<ScreenController> controllerProvider;

    public PageModuleProvider moduleFactory;
    public hc.a_2<ScreenPresenter> presenterProvider;
    public hc.a_2<ScreenRepository> repositoryProvider;
    public hc.a_2<ScreenViewModel> viewModelProvider;

    /**
     * Factories of the same class differ only in the trailing int, so that int decides what each
     * one builds. Changing it changes which field gets which product.
     */
    public ScreenDependencies(PageModule page) {
        hc.a_2<PremiumNavigator> navigator = k8.a_2.a(new PageModuleProvider(page, 0));
        this.configProvider = navigator;
        this.inflaterProvider = k8.a_2.a(new PageModuleProvider(page, 2));
        // Unlike the other two page providers, this one is stored as is and not passed through
        // k8.a_2.a.
        this.moduleFactory = new PageModuleProvider(page, 1);

        // The binding factories read the three fields set above, so those assignments must stay
        // first. Moved below, they would hand null to every factory.
        hc.a_2<ScreenPresenter> presenters = k8.a_2.a(new ScreenBindingFactory(this.configProvider, this.inflaterProvider, this.moduleFactory, 2));
        this.presenterProvider = presenters;

        hc.a_2<ScreenViewModel> viewModels = k8.a_2.a(new ScreenBindingFactory(this.configProvider, this.inflaterProvider, this.moduleFactory, 3));
        this.viewModelProvider = viewModels;

        hc.a_2<ScreenRepository> repositories = k8.a_2.a(new ScreenBindingFactory(this.configProvider, this.inflaterProvider, this.moduleFactory, 0));
        this.repositoryProvider = repositories;

        hc.a_2<ScreenController> controllers = k8.a_2.a(new ScreenBindingFactory(this.configProvider, this.inflaterProvider, this.moduleFactory, 1));
        this.controllerProvider = controllers;
    }

    public hc.a_2<LayoutInflater> inflaterProvider;
}
