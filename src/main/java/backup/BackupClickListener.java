/*
 * Handles taps on the Drive backup screen according to the kind fixed at construction. Kind 0
 * starts a backup, kind 1 asks for confirmation before signing out, and any other kind starts
 * sign-in. The activity passed in does all of the work.
 */
package backup;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galravex.R;
import com.galravex.ui.backup.BackupGoogleDriveActivity;

import editor.ConfirmDeleteListener;
import editor.DialogActionListener;

public final class BackupClickListener implements View.OnClickListener {

    public final BackupGoogleDriveActivity activity;
    public final int kind;

    public BackupClickListener(BackupGoogleDriveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        switch (kind){

            case 0:
                // A backup starts only once the activity holds a Drive helper. Until then a tap on
                // this button does nothing.
                if (activity.driveHelper != null) {
                    activity.backupToDrive();
                }
                break;

            case 1: {
                // Ask for confirmation before signing out
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
                builder.setTitle(R.string.activity_backup_drive_dialog_sign_out_title);
                builder.setMessage(R.string.activity_backup_drive_dialog_sign_out_desc);
                builder.setPositiveButton(R.string.activity_backup_drive_dialog_sign_out_button_restore,
                        new ConfirmDeleteListener(3, activity));
                builder.setNegativeButton(android.R.string.cancel, new DialogActionListener(4));
                builder.show();
                break;
            }

            default:
                activity.launchSignIn();
                break;

        }
    }
}
