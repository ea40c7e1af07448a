package app.provider;

import android.app.Application;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the storage client of one cache file of the application.
 */
public final class ProtoStorageClient {
    public final Application application;
    public final String fileName;

    public ProtoStorageClient(Application application, String fileName) {
        this.application = application;
        this.fileName = fileName;
    }
}
