package app.layout;

import android.app.Application;

import app.display.InAppMessageLayoutConfig;

/**
 * Stand-in for the in-app messaging display library's module for one message, which no registry
 * here serves: the message, its layout configuration and the application that inflates it.
 */
public final class PageModule {
    public final Object message;
    public final InAppMessageLayoutConfig config;
    public final Application application;

    public PageModule(Object message, InAppMessageLayoutConfig config, Application application) {
        this.message = message;
        this.config = config;
        this.application = application;
    }
}
