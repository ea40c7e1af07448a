/*
 * Screen that backs up the app's Realm database to Google Drive and lists stored backups for
 * restoring. onCreate binds the views, registers the sign-in result handler and checks Play
 * services; when they are unavailable the sign-in controls are hidden or the screen finishes.
 * onStart reuses the last signed-in account to build the Drive client in driveHelper and load the
 * backup list, while launchSignIn starts a fresh sign-in whose result arrives at the handler
 * registered in onCreate. Backup and listing run as Tasks on the helper's executor and report back
 * through BackupDriveCallback objects, each told apart by a number. backupToDrive needs
 * driveHelper to be set, whereas loadBackupList and updateFolderLabel check it for null first.
 */
package com.galravex.ui.backup;

import android.accounts.Account;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import backup.BackupClickListener;
import backup.BackupDriveCallback;
import backup.BackupFileAdapter;

import base.BaseActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.LocalSignInClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.LocalApiAvailability;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.button.MaterialButton;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.LocalAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Joiner;
import com.google.api.client.util.Preconditions;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.LocalDriveTransport;
import com.galravex.R;

import drive.BackupCallable;
import drive.DriveServiceHelper;

import java.io.File;
import java.util.Collections;
import java.util.Set;

import tasks.TaskCallable;

import app.ui.SnackbarUtils;

public class BackupGoogleDriveActivity extends BaseActivity {

    public static final int NO_ID = 0;
    /**
     * Request code matched in onRequestPermissionsResult; a grant for it starts the backup.
     */
    private static final int CREATE_EXTERNAL_STORAGE_PERMISSION = 1;
    /**
     * Google API Client
     */
    public GoogleSignInClient signInClient;
    public SignInButton signInButton;
    public View signedInLayout;
    public MaterialButton backupButton;
    public RecyclerView restoreListView;
    public TextView folderTextView;
    public TextView chooseAccountTextView;
    public TextView backupInfoTextView;
    public ProgressBar progressBar;
    public BackupFileAdapter restoreAdapter;
    /**
     * Stays null until createDriveService runs after a sign-in.
     */
    public DriveServiceHelper driveHelper;
    public ActivityResultLauncher<Intent> signInLauncher;
    /** The database file that a restore writes the backup over. */
    public File restoreDestination;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_backup_drive);
        setToolbarTitle(getString(R.string.activity_backup_drive_toolbar_title));

        signedInLayout = findViewById(R.id.layout_backup_signed_in);
        backupButton = findViewById(R.id.activity_backup_drive_button_backup);
        restoreListView = findViewById(R.id.activity_backup_drive_listview_restore);
        folderTextView = findViewById(R.id.activity_backup_drive_textview_folder);
        backupInfoTextView = findViewById(R.id.text_view_backup_info);
        chooseAccountTextView = findViewById(R.id.text_view_choose_google_account);
        progressBar = findViewById(R.id.progressBar);
        backupProgressBar = findViewById(R.id.backupProgressBar);
        backupInProgressText = findViewById(R.id.text_view_backup_in_progress);
        // The path of the open Realm is the file that a restore overwrites.
        restoreDestination = new File(realmInstance.getPath());

        // The same listener class serves all three buttons, told apart by its number: 0 for backup
        // here, 1 for sign-out and 2 for sign-in.
        backupButton.setOnClickListener(new BackupClickListener(this, 0));
        // AndroidX requires result launchers to be registered before the activity is started, so
        // this is done in onCreate rather than when sign-in is clicked.
        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BackupDriveCallback(this, 0));

        View buttonSignOut = findViewById(R.id.activity_backup_drive_button_sign_out);
        buttonSignOut.setOnClickListener(new BackupClickListener(this, 1));

        signInButton = findViewById(R.id.sign_in_button);

        boolean isGooglePlayOk = true;
        GoogleApiAvailability googleApiAvailability = new LocalApiAvailability();
        int rc = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (rc != ConnectionResult.SUCCESS) {

            // Only these results can be resolved by the user through the error dialog
            if (rc == ConnectionResult.SERVICE_MISSING || rc == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                    || rc == ConnectionResult.SERVICE_DISABLED || rc == ConnectionResult.SERVICE_INVALID) {
                // After the dialog is shown the screen stays open, but it falls through to the
                // unsupported branch below, so sign-in stays hidden.
                googleApiAvailability.getErrorDialog(this, rc, 9000, null).show();
            } else {
                finish();
            }
            isGooglePlayOk = false;
        }
        if (isGooglePlayOk) {
            signInButton.setOnClickListener(new BackupClickListener(this, 2));
            signInButton.setSize(SignInButton.SIZE_STANDARD);
            restoreAdapter = new BackupFileAdapter(this);
            restoreListView.setLayoutManager(new LinearLayoutManager(BackupGoogleDriveActivity.this, RecyclerView.VERTICAL, false));
            restoreListView.setAdapter(restoreAdapter);
        } else {
            signInButton.setVisibility(View.GONE);
            backupInfoTextView.setVisibility(View.GONE);
            // The toolbar title string is inserted into the unsupported-services message.
            chooseAccountTextView.setText(String.format(getString(R.string.common_google_play_services_unsupported_text), getString(R.string.activity_backup_drive_toolbar_title)));
        }
    }

    /**
     * Without a Drive client the label is the app name followed by the last-backup text; with one
     * it becomes the backup file name, so an app named A shows A/A_backup.realm.
     */
    public final void updateFolderLabel() {
        String folder = getString(R.string.app_name);
        String name = getString(R.string.activity_backup_drive_last);
        if (driveHelper != null) {
            name = folder + "_backup.realm";
        }
        folderTextView.setText(folder + "/" + name);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CREATE_EXTERNAL_STORAGE_PERMISSION:
                // An empty result array, as from a cancelled request, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    backupToDrive();
                } else {
                    SnackbarUtils.showSnackbar(this, R.string.activity_backup_drive_backup_permission);
                }
                break;
        }
    }

    public final void backupToDrive() {
        // The button is disabled and both progress views are shown before the task starts, so a
        // second backup cannot be started from the button while one is running.
        backupButton.setEnabled(false);
        backupProgressBar.setVisibility(View.VISIBLE);
        backupInProgressText.setVisibility(View.VISIBLE);
        DriveServiceHelper helper = driveHelper;
        String path = realmInstance.getPath();
        String appName = getString(R.string.app_name);
        // Tasks.call runs BackupCallable on the helper's executor with the database path and app
        // name, keeping the upload off the main thread; success is delivered on the main thread
        // with callback 1, failure with callback 2.
        Task<String> task = Tasks.call(helper.executor, new BackupCallable(helper, appName, this, path));
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new BackupDriveCallback(this, 1));
        task.addOnFailureListener(new BackupDriveCallback(this, 2));
    }


    @Override
    public final void onStart() {
        super.onStart();
        // When nobody has signed in this returns null, and the sign-in button and account prompt
        // stay visible.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(BackupGoogleDriveActivity.this);
        if (account != null) {
            createDriveService(account);
            chooseAccountTextView.setVisibility(View.GONE);
            signInButton.setVisibility(View.GONE);
            signedInLayout.setVisibility(View.VISIBLE);
            loadBackupList();
        }
    }

    public final void createDriveService(GoogleSignInAccount googleSignInAccount) {
        // The same single scope that buildSignInClient requests, so the credential asks for only
        // the access that sign-in granted.
        Set<String> scopes = Collections.singleton("https://www.googleapis.com/auth/drive.file");
        Preconditions.checkArgument(scopes != null && scopes.iterator().hasNext());
        // With one scope the joined string is the prefix followed directly by that scope.
        String scope = "oauth2: " + Joiner.on(' ').join(scopes);
        GoogleAccountCredential credential = new LocalAccountCredential(this, scope);
        String accountName = googleSignInAccount.getEmail();
        Account account;
        // An account without an email gets no selected account on the credential.
        if (accountName == null) {
            account = null;
        } else {
            account = new Account(accountName, "com.google");
        }
        credential.setSelectedAccount(account);
        Drive drive = new Drive.Builder(new LocalDriveTransport(this), new GsonFactory(), credential)
                .setApplicationName(getString(R.string.app_name)).build();
        // Once set, backups, listing and the file-name label all work through this helper.
        driveHelper = new DriveServiceHelper(drive);
    }

    public final void loadBackupList() {
        if (driveHelper != null) {
            progressBar.setVisibility(View.VISIBLE);
            DriveServiceHelper helper = driveHelper;
            // TaskCallable with code 2 runs the listing on the helper's executor; callback 4
            // handles the result on the main thread and callback 5 handles failure.
            Task<Object> task = Tasks.call(helper.executor, new TaskCallable(2, helper));
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new BackupDriveCallback(this, 4));
            task.addOnFailureListener(new BackupDriveCallback(this, 5));
        }
    }
    public ProgressBar backupProgressBar;
    public TextView backupInProgressText;

    /**
     * Builds a sign-in client that also requests access to the app's Drive files.
     *
     * @return The built sign-in client.
     */
    public final GoogleSignInClient buildSignInClient() {
        // requestEmail is needed because createDriveService builds the Drive account from the
        // signed-in email, which would otherwise be missing.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .build();
        return new LocalSignInClient(this, options);
    }
    /**
     * Builds a new client on each call and keeps it in signInClient, then launches the client's
     * sign-in intent.
     */
    public final void launchSignIn() {
        GoogleSignInClient client = buildSignInClient();
        signInClient = client;
        // The sign-in result goes to the BackupDriveCallback with code 0 registered in onCreate.
        signInLauncher.launch(client.getSignInIntent());
    }
}
