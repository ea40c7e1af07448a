/*
 * Opens a confirmation dialog when a backup row is tapped. The dialog title is built from the
 * row's date text, and confirming passes the file's Drive id to RestoreConfirmListener. Cancel
 * goes to DialogActionListener kind 5.
 */
package backup;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galravex.R;

import editor.DialogActionListener;

import model.BackupFile;

public final class RestoreClickListener implements View.OnClickListener {

    public final BackupFileAdapter adapter;
    public final BackupFile file;
    public final String dateText;

    public RestoreClickListener(BackupFileAdapter adapter, BackupFile file, String dateText) {
        this.adapter = adapter;
        this.file = file;
        this.dateText = dateText;
    }

    @Override
    public void onClick(View view) {

        final BackupFileAdapter adapter = this.adapter;
        BackupFile googleFile = this.file;
        final String fileId = googleFile.id;
        // String.format puts dateText into the title resource's format placeholder, so the title
        // names the exact backup being restored.
        String message = String.format(adapter.context.getString(R.string.activity_backup_drive_dialog_restore_title), this.dateText);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, R.style.MyAlertDialogTheme);
        builder.setTitle(message);
        builder.setMessage(R.string.activity_backup_drive_dialog_restore_desc);
        builder.setPositiveButton(R.string.activity_backup_drive_dialog_restore_button_restore, new RestoreConfirmListener(adapter, fileId));
        builder.setNegativeButton(android.R.string.cancel, new DialogActionListener(5));
        builder.show();

    }
}
