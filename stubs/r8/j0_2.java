package r8;

import android.app.Application;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the storage client of one cache file of the application.
 */
public final class j0_2 {
    public final Application application;
    public final String fileName;

    public j0_2(Application application, String fileName) {
        this.application = application;
        this.fileName = fileName;
    }
}
