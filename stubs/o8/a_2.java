package o8;

import android.app.Application;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the application module, which holds the application.
 */
public final class a_2 {
    public final Application a;

    public a_2(Application application) {
        this.a = application;
    }
}
