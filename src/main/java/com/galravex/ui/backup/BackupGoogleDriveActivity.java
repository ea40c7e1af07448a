package com.galravex.ui.backup;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import backup.BackupClickListener;
import backup.BackupDriveCallback;
import backup.BackupFileAdapter;

import base.BaseActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.button.MaterialButton;
import com.google.api.services.drive.Drive;
import com.galravex.R;

import drive.BackupCallable;
import drive.DriveServiceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import t6.f_2;

import tasks.TaskCallable;

import u3.l_2;
import u3.m;

import app.ui.SnackbarUtils;

import w4.i_2;
import w4.j_2;
import w4.t_2;

import z3.n_2;

import z6.g_2;

/**
 * Backs up the open Realm database file to Google Drive and lists existing backups. Both need a
 * signed-in Google account.
 */
public class BackupGoogleDriveActivity extends BaseActivity {

    public static final int NO_ID = 0;
    /**
     * Request code checked in onRequestPermissionsResult, where a grant starts the backup.
     */
    private static final int CREATE_EXTERNAL_STORAGE_PERMISSION = 1;
    /**
     * Google API Client
     */
    public t3.a_2 signInClient;
    public SignInButton signInButton;
    public View signedInLayout;
    public MaterialButton backupButton;
    public RecyclerView restoreListView;
    public TextView folderTextView;
    public TextView chooseAccountTextView;
    public TextView backupInfoTextView;
    public ProgressBar progressBar;
    public BackupFileAdapter restoreAdapter;
    public DriveServiceHelper driveHelper;
    public ActivityResultLauncher<Intent> signInLauncher;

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

        backupButton.setOnClickListener(new BackupClickListener(this, 0));
        signInLauncher = u(new BackupDriveCallback(this, 0), new c.d());

        View buttonSignOut = findViewById(R.id.activity_backup_drive_button_sign_out);
        buttonSignOut.setOnClickListener(new BackupClickListener(this, 1));

        signInButton = findViewById(R.id.sign_in_button);

        boolean isGooglePlayOk = true;
        w3.e_2 googleApiAvailability = w3.e_2.d_3;
        int rc = googleApiAvailability.b(this, w3.f_2.a);
        // A failed availability check either shows a resolution dialog or closes the screen. In
        // both cases the sign-in button and the backup list are left unset.
        if (rc != ConnectionResult.SUCCESS) {

            // Only these results can be resolved by the user through the error dialog
            if (rc == 1 || rc == 2 || rc == 3 || rc == 9) {
                googleApiAvailability.c(this, rc, 9000, null).show();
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
            // Explains why backups are unavailable instead of offering a sign-in that cannot work.
            signInButton.setVisibility(View.GONE);
            backupInfoTextView.setVisibility(View.GONE);
            chooseAccountTextView.setText(String.format(getString(R.string.common_google_play_services_unsupported_text), getString(R.string.activity_backup_drive_toolbar_title)));
        }
    }

    /**
     * Shown as "<app name>/<name>". Before a Drive service exists, the name is a placeholder
     * string. After that, it is built from the app name and the "_backup.realm" suffix.
     */
    public final void updateFolderLabel() {
        String folder = getString(R.string.app_name);
        String name = getString(R.string.activity_backup_drive_last);
        if (driveHelper != null) {
            name = android.support.v4.media.b_2.a(folder, "_backup.realm");
        }
        folderTextView.setText(folder + "/" + name);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CREATE_EXTERNAL_STORAGE_PERMISSION:
                // An empty results array, as when the request is interrupted, is treated like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    backupToDrive();
                } else {
                    SnackbarUtils.showSnackbar(this, R.string.activity_backup_drive_backup_permission);
                }
                break;
        }
    }

    /**
     * driveHelper must already exist, and it is created only in onStart for a signed-in account.
     * The button is disabled first so a second tap cannot queue another upload while this one runs
     * on the helper's executor.
     */
    public final void backupToDrive() {
        backupButton.setEnabled(false);
        backupProgressBar.setVisibility(View.VISIBLE);
        backupInProgressText.setVisibility(View.VISIBLE);
        DriveServiceHelper helper = driveHelper;
        // The backup is taken from the database file at the open Realm's path.
        String path = realm.getPath();
        String appName = getString(R.string.app_name);
        t_2 task = j_2.c(helper.executor, new BackupCallable(helper, appName, this, path));
        task.d(i_2.a, new BackupDriveCallback(this, 1));
        task.c(new BackupDriveCallback(this, 2));
    }


    /**
     * Checked on every start, so returning with a stored account switches straight to the
     * signed-in layout. With no account, the sign-in button stays visible.
     */
    @Override
    public final void onStart() {
        super.onStart();
        m storage = m.a(BackupGoogleDriveActivity.this);
        GoogleSignInAccount account;
        synchronized (storage) {
            account = storage.b;
        }
        if (account != null) {
            createDriveService(account);
            chooseAccountTextView.setVisibility(View.GONE);
            signInButton.setVisibility(View.GONE);
            signedInLayout.setVisibility(View.VISIBLE);
            loadBackupList();
        }
    }

    /**
     * Drive access is limited to the drive.file scope, the same one added to the sign-in options.
     */
    public final void createDriveService(GoogleSignInAccount googleSignInAccount) {
        Set<String> scopes = Collections.singleton("https://www.googleapis.com/auth/drive.file");
        g_2.e(scopes != null && scopes.iterator().hasNext());
        String scope = "oauth2: " + new w1.a_2(String.valueOf(' ')).a(scopes);
        o6.a_2 credential = new o6.a_2(this, scope);
        String accountName = googleSignInAccount.p;
        Account account;
        // A missing account name leaves the credential without an account.
        if (accountName == null) {
            account = null;
        } else {
            account = new Account(accountName, "com.google");
        }
        credential.c = account != null ? account.name : null;
        Drive drive = new Drive.Builder(new f_2(), new w6.a_2(), credential)
                .setApplicationName(getString(R.string.app_name)).build();
        driveHelper = new DriveServiceHelper(drive);
    }

    /**
     * Does nothing until a Drive service exists. The spinner is shown before the listing runs on
     * the helper's executor.
     */
    public final void loadBackupList() {
        if (driveHelper != null) {
            progressBar.setVisibility(View.VISIBLE);
            DriveServiceHelper helper = driveHelper;
            t_2 task = j_2.c(helper.executor, new TaskCallable(2, helper));
            task.d(i_2.a, new BackupDriveCallback(this, 4));
            task.c(new BackupDriveCallback(this, 5));
        }
    }
    public ProgressBar backupProgressBar;
    public TextView backupInProgressText;

    /**
     * Builds a sign-in client that also requests access to the app's Drive files.
     *
     * @return The built sign-in client.
     */
    public final t3.a_2 buildSignInOptions() {
        GoogleSignInOptions defaults = GoogleSignInOptions.w;
        new HashSet<>();
        new HashMap<>();
        n_2.h(defaults);
        // Copies every setting of the default options, then adds the Drive file scope, so signing
        // in also grants access to files this app creates.
        HashSet<Scope> scopes = new HashSet<>(defaults.n);
        boolean requestsAuthCode = defaults.q;
        boolean forcesRefresh = defaults.r;
        boolean requestsId = defaults.p;
        String serverClientId = defaults.s;
        Account account = defaults.o;
        String hostedDomain = defaults.t;
        HashMap extensions = GoogleSignInOptions.D(defaults.u);
        String sessionId = defaults.v;
        scopes.add(GoogleSignInOptions.x);
        Scope driveScope = new Scope(1, "https://www.googleapis.com/auth/drive.file");
        Scope[] extraScopes = new Scope[0];
        scopes.add(driveScope);
        scopes.addAll(Arrays.asList(extraScopes));
        if (scopes.contains(GoogleSignInOptions.A)) {
            Scope replacedScope = GoogleSignInOptions.z;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        if (requestsId && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.y);
        }
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<Scope>(scopes), account, requestsId,
                requestsAuthCode, forcesRefresh, serverClientId, hostedDomain, extensions, sessionId);
        return new t3.a_2(this, options);
    }
    /**
     * Builds a new client on each call and keeps it in signInClient. The client's mode selects
     * which intent variant is launched.
     */
    public final void launchSignIn() {
        t3.a_2 client = buildSignInOptions();
        signInClient = client;
        ActivityResultLauncher<Intent> launcher = signInLauncher;
        Context context = client.a;
        int mode = client.d();
        int modeIndex = mode - 1;
        if (mode == 0) {
            throw null;
        }
        Intent intent;
        if (modeIndex != 2) {
            if (modeIndex != 3) {
                GoogleSignInOptions options = client.d_3;
                l_2.a.a("getNoImplementationSignInIntent()");
                intent = l_2.a(context, options);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = l_2.a(context, client.d_3);
            }
        } else {
            GoogleSignInOptions options = client.d_3;
            l_2.a.a("getFallbackSignInIntent()");
            intent = l_2.a(context, options);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        // The result reaches the callback registered on signInLauncher in onCreate, so onCreate
        // must have run first.
        launcher.launch(intent);
    }
}
