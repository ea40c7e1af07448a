/*
 * Receives the results of the Drive screen's asynchronous work and updates that activity; the kind
 * fixed at construction picks the behaviour. As an activity-result callback it turns the sign-in
 * intent into a Task, and a new instance with kind 3 becomes that Task's success listener.
 * onSuccess handles kind 1 (a backup finished), kind 3 (a signed-in account), kind 4 (a FileList
 * to show) and, for any other kind, a RestoreResult that restarts the app. onFailure handles kind
 * 2 (backup failed) and kind 5 (listing failed), and shows a read error for any other kind.
 * onComplete resets the screen to signed-out without looking at the kind.
 */
package backup;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.galravex.R;
import com.galravex.SavingApplication;
import com.galravex.ui.activity.MainActivity;
import com.galravex.ui.backup.BackupGoogleDriveActivity;

import app.ui.SnackbarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.BackupFile;

import navigation.FailureListener;

import restore.RestoreResult;

public final class BackupDriveCallback
        implements ActivityResultCallback, OnSuccessListener, OnCompleteListener, OnFailureListener {

    /**
     * Picks the branch of onSuccess or onFailure that runs. One class serves several tasks, so
     * callers create one instance for each role, for example kinds 7 and 8 for a restore.
     */
    public final int kind;
    public final BackupGoogleDriveActivity activity;

    public BackupDriveCallback(BackupGoogleDriveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object o) {

        // The callback is registered untyped, so the result is cast here. Any other object type
        // throws ClassCastException.
        final ActivityResult result =
                (ActivityResult) o;
        final Intent intent = result.getData();

        // Only RESULT_OK goes on to read the sign-in intent.
        if (result.getResultCode() == Activity.RESULT_OK) {
            final GoogleSignInResult signInResult;

            // A missing intent, or an intent with no account, becomes a failed result. A missing
            // status falls back to Status.RESULT_INTERNAL_ERROR.
            if (intent == null) {
                signInResult = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {

                // Either extra may be missing from the intent. The checks below cope with each
                // case.
                final Status status = (Status) intent.getParcelableExtra("googleSignInStatus");
                final GoogleSignInAccount account = (GoogleSignInAccount) intent.getParcelableExtra("googleSignInAccount");

                // An account takes priority over any status. For example, an intent that carries
                // both an account and an error status still becomes RESULT_SUCCESS.
                if (account != null) {
                    signInResult = new GoogleSignInResult(account, Status.RESULT_SUCCESS);
                } else {
                    signInResult =
                            new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                }
            }

            final GoogleSignInAccount signInAccount = signInResult.getSignInAccount();
            final Status status = signInResult.getStatus();
            final Task finalTask;
            // Success needs a status code not above 0 and a non-null account. Otherwise the status
            // becomes an ApiException handed to the failure listener.
            if (status.getStatusCode() <= 0 && signInAccount != null) {
                // Both Tasks are complete when they are created. The listeners added below
                // therefore fire as soon as they are attached, and the success listener is posted
                // to the main thread.
                finalTask = Tasks.forResult(signInAccount);
            } else {
                ApiException exception = ApiExceptionUtil.fromStatus(status);
                finalTask = Tasks.forException(exception);
            }

            // Kind 3 is the onSuccess branch that takes the GoogleSignInAccount and switches the
            // screen to the signed-in layout.
            final BackupDriveCallback callback =
                    new BackupDriveCallback(activity, 3);
            finalTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callback);

            // Failed sign-ins go to FailureListener kind 12, not to this class.
            finalTask.addOnFailureListener(new FailureListener(12));

       } else {
            // A cancelled sign-in (no data) leaves the screen as it was.
        }
    }

    @Override
    public void onComplete(Task task) {
        // Runs whatever the Task's outcome was. It empties the restore list and shows the sign-in
        // prompt and button again in place of the signed-in layout.
        BackupFileAdapter adapter = activity.restoreAdapter;
        adapter.files.clear();
        adapter.notifyDataSetChanged();

        activity.chooseAccountTextView.setVisibility(View.VISIBLE);
        activity.signInButton.setVisibility(View.VISIBLE);
        activity.signedInLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Object o) {

        switch (kind) {

            case 1: {

                // Kind 1 puts the backup controls back to idle and reloads the list so that the
                // new backup appears, then reports success and logs "backup_done".
                activity.updateFolderLabel();
                activity.backupButton.setEnabled(true);
                activity.backupProgressBar.setVisibility(View.GONE);
                activity.backupInProgressText.setVisibility(View.GONE);
                activity.loadBackupList();
                SnackbarUtils.showBackupSnackbar(activity, R.string.activity_backup_drive_success);
                SavingApplication.logEvent(null, "backup_done");

                break;
            }

            case 3: {

                GoogleSignInAccount account = (GoogleSignInAccount) o;
                // The account goes to createDriveService before loadBackupList is called.
                activity.createDriveService(account);

                activity.chooseAccountTextView.setVisibility(View.GONE);
                activity.signInButton.setVisibility(View.GONE);
                activity.signedInLayout.setVisibility(View.VISIBLE);
                activity.loadBackupList();
                break;
            }

            case 4:

                // A null FileList, or one with no files, gives an empty list. That empty list
                // still clears the adapter below.
                FileList result = (FileList) o;
                final List<File> files = result != null ? result.getFiles() : null;
                final List<BackupFile> fileList = new ArrayList<>();
                if (files != null) {
                    for (File file : files) {

                        final Date modifiedDate;

                        // The date comes from the modified time, then the created time, then the
                        // current time, so every row has a date. For example, a file with only a
                        // created time is listed under that time.
                        if (file.getModifiedTime() != null) {
                            modifiedDate = new Date(file.getModifiedTime().getValue());
                        } else if (file.getCreatedTime() != null) {
                            modifiedDate = new Date(file.getCreatedTime().getValue());
                        } else {
                            modifiedDate = Calendar.getInstance().getTime();
                        }

                        BackupFile backupFile =
                                new BackupFile(file.getName(),
                                        file.getId(), modifiedDate);
                        fileList.add(backupFile);

                    }
                    // The folder label is refreshed only when at least one backup file was found.
                    if (fileList.size() > 0) {
                        activity.updateFolderLabel();
                    }
                }
                activity.progressBar.setVisibility(View.GONE);
                BackupFileAdapter fileAdapter = activity.restoreAdapter;
                // The adapter's contents are replaced as a whole, so rows from an earlier load
                // never remain.
                fileAdapter.files.clear();
                fileAdapter.files.addAll(fileList);
                fileAdapter.notifyDataSetChanged();
                break;

            default:

                // Any kind not listed above, for example kind 7 from RestoreConfirmListener,
                // treats the result as a RestoreResult. A null result means the backup could not
                // be read.
                RestoreResult backup = (RestoreResult) o;
                if (backup == null) {
                    SnackbarUtils.showSnackbar(activity, R.string.activity_backup_drive_unable_read_backup);
                } else {

                    SnackbarUtils.showBackupSnackbar(activity,
                            R.string.activity_backup_drive_message_restart);
                    final int PENDING_INTENT_REQ_CODE = 123456;
                    final Intent intent =
                            new Intent(activity, MainActivity.class);
                    // On Android 12 (S) and later, FLAG_IMMUTABLE is added because those versions
                    // require a mutability flag. FLAG_CANCEL_CURRENT replaces any pending intent
                    // that has the same request code.
                    final PendingIntent restartIntent =
                            PendingIntent.getActivity(activity, PENDING_INTENT_REQ_CODE, intent,
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                                    ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT
                                                    : PendingIntent.FLAG_CANCEL_CURRENT
                            );

                    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    final int NORMAL_WAIT_INTERVAL = 100;
                    // The alarm is set with RTC, so it fires by wall-clock time and relaunches
                    // MainActivity about 100 ms later. System.exit(0) then ends this process, so
                    // the app comes back in a new process.
                    alarmManager.set(
                            AlarmManager.RTC,
                            System.currentTimeMillis() + NORMAL_WAIT_INTERVAL,
                            restartIntent); // restart the MainActivity in 100 MS
                    System.exit(0);

                }
                break;

        }
    }

    @Override
    public void onFailure(Exception exception) {

        switch (kind){

            // Kind 2 puts the backup button and progress views back to idle and reports that the
            // backup failed.
            case 2:

                activity.backupButton.setEnabled(true);
                activity.backupProgressBar.setVisibility(View.GONE);
                activity.backupInProgressText.setVisibility(View.GONE);
                SnackbarUtils.showSnackbar(activity, R.string.activity_backup_drive_failed);

                break;

            case 5:

                activity.progressBar.setVisibility(View.GONE);
                SnackbarUtils.showSnackbar(activity, R.string.activity_backup_drive_unable_read_files);
                // An auth error that the user can resolve sends them back through sign-in, after
                // the error message has been shown.
                if (exception instanceof UserRecoverableAuthIOException) {
                    activity.launchSignIn();
                }
                break;

            default:

                // Any other kind, for example kind 8 from a failed restore, shows the
                // unable-to-read-backup message.
                SnackbarUtils.showBackupSnackbar(activity, R.string.activity_backup_drive_unable_read_backup);

        }

    }
}
