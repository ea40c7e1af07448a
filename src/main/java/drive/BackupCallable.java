/*
 * Wraps one upload as a Callable so the Drive call can run off the caller's thread. call names the
 * copy after the app and sends the file found at path.
 */
package drive;

import com.galravex.ui.backup.BackupGoogleDriveActivity;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Uploads the database file as "<app name>_backup.realm"; the result is the new Drive file's id.
 */
public final class BackupCallable implements Callable<String> {
    public final DriveServiceHelper helper;
    public final String appName;
    public final String path;

    public BackupCallable(DriveServiceHelper helper, String appName, BackupGoogleDriveActivity activity, String path) {
        this.helper = helper;
        this.appName = appName;
        this.path = path;
    }

    @Override
    public String call() throws Exception {
        // For appName "Budget" the upload is named "Budget_backup.realm". A failed upload throws
        // out of call.
        return helper.uploadFile(appName + "_backup.realm", new File(path));
    }
}
