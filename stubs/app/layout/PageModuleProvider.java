package app.layout;

import android.content.Context;

import javax.inject.Provider;

/**
 * Stand-in for the in-app messaging display library's merged module factories (not served):
 * kind 0 gives the layout configuration, 1 the message, any other kind a layout inflater.
 */
public final class PageModuleProvider implements Provider {
    public final PageModule page;
    public final int kind;

    public PageModuleProvider(PageModule page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return page.config;
            case 1:
                return page.message;
            default:
                return page.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
}
