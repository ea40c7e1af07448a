package app.binding;

import android.view.LayoutInflater;

import app.display.InAppMessageLayoutConfig;

/**
 * Stand-in for one of the in-app messaging display library's binding wrappers (not served): it
 * holds what it binds.
 */
public final class ScreenViewModel {
    public final InAppMessageLayoutConfig config;
    public final LayoutInflater inflater;
    public final Object message;

    public ScreenViewModel(InAppMessageLayoutConfig config, LayoutInflater inflater, Object message) {
        this.config = config;
        this.inflater = inflater;
        this.message = message;
    }
}
