/*
 * Starts a restore once the user confirms. It logs the event, runs a RestoreFileCallable for the
 * chosen file id on the Drive helper's executor, and sends the outcome to BackupDriveCallback kind
 * 7 on success, which handles it as a RestoreResult, or kind 8 on failure.
 */
package backup;

import android.content.DialogInterface;

import com.galravex.SavingApplication;
import com.galravex.ui.backup.BackupGoogleDriveActivity;

import drive.DriveServiceHelper;
import drive.RestoreFileCallable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

public final class RestoreConfirmListener implements DialogInterface.OnClickListener {

    public final BackupFileAdapter adapter;
    public final String fileId;

    public RestoreConfirmListener(BackupFileAdapter adapter, String fileId) {
        this.adapter = adapter;
        this.fileId = fileId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        final BackupFileAdapter adapter = this.adapter;
        String fileId = this.fileId;

        SavingApplication.logEvent(null, "backup_restored");
        // The adapter's context must be the BackupGoogleDriveActivity itself. Any other context
        // makes this cast throw.
        final BackupGoogleDriveActivity activity =
                (BackupGoogleDriveActivity) adapter.context;
        final DriveServiceHelper helper = activity.driveHelper;
        // With no Drive helper nothing runs, but the event above has already been logged.
        if (helper != null) {
            // The restore runs on the helper's executor and writes to the activity's
            // restoreDestination path. The success callback is posted to the main thread
            // explicitly.
            final Task task =
                    Tasks.call(helper.executor, new RestoreFileCallable(helper, fileId, activity.restoreDestination.getPath()));
            final BackupDriveCallback callback = new BackupDriveCallback(activity, 7);
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callback);
            task.addOnFailureListener(new BackupDriveCallback(activity, 8));

        }
    }
}
