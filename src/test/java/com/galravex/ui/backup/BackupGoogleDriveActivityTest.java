/*
 * Drives the Drive backup screen end to end under Robolectric. Each test opens the screen the way
 * settings does and signs in through the local sign-in activity. It then backs up, restores or
 * signs out, and checks the views, the snackbar text and the database file. Drive work runs on the
 * helper's executor while its answers wait on the main looper, so the helpers below alternate
 * between waiting on the executor and idling the looper. Goals go straight into the default Realm,
 * so goal counts before and after a restore show which data survived.
 */
package com.galravex.ui.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galravex.R;
import com.galravex.SavingApplication;
import com.galravex.Snackbars;
import com.galravex.model.Goal;
import com.galravex.ui.activity.MainActivity;
import com.google.android.gms.auth.api.signin.LocalSignInActivity;

import app.goal.ui.SettingsFragment;
import app.ui.InAppPurchaseHelper;
import io.realm.Realm;
import model.BackupFile;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The backup screen on the sign-in and Drive stand-ins: the Drive calls run on the helper's
 * executor and answer on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupGoogleDriveActivityTest {
    private BackupGoogleDriveActivity screen;

    @Before
    public void freshSnackbars() {
        // Puts Snackbars back to its reset state, so snackbar checks never see messages from an
        // earlier test.
        Snackbars.reset();
    }

    /** The sign-in library keeps the account in static memory, which outlives each test's app. */
    @After
    public void signOut() {
        screen.buildSignInClient().signOut();
    }

    /**
     * The amount grows with the id (goal 2 holds 200), and insertOrUpdate replaces a goal with the
     * same id instead of adding a second one.
     */
    private static void storeGoal(int id) {
        Goal goal = new Goal();
        goal.setId(id);
        goal.setDescription("Goal " + id);
        goal.setAmount(100 * id);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insertOrUpdate(goal));
    }

    /**
     * Counts every goal in the default Realm; the restore test compares this count to tell which
     * database file is live.
     */
    private static long goals() {
        return Realm.getDefaultInstance().where(Goal.class).count();
    }

    /** Waits for the Drive calls queued so far, without running what they post to the main looper. */
    private static void driveDone(BackupGoogleDriveActivity screen) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind the Drive calls already submitted, so when it runs, those
        // calls have been reached.
        screen.driveHelper.executor.execute(done::countDown);
        // The 20 second bound turns a stuck Drive call into a failed assertion instead of a hung
        // test.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** Runs the Drive calls and their answers, and the calls those answers start. */
    private static void settle(BackupGoogleDriveActivity screen) throws InterruptedException {
        // Three rounds are needed because an answer can start another Drive call, whose own answer
        // needs another round. For example, a backup's answer leads to the list of files that
        // backUp then checks holds 1 entry.
        for (int i = 0; i < 3; i++) {
            driveDone(screen);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The backup screen as settings' backup entry opens it, for a premium user. */
    private BackupGoogleDriveActivity openFromSettings() {
        // the test's own purchase, stored as BillingManager.savePurchase stores it
        SavingApplication.purchaseHelper.purchases.edit()
                .putString(InAppPurchaseHelper.getPremiumSku(RuntimeEnvironment.getApplication()), "token").commit();
        // The real home screen and the settings preference are used, so the backup screen gets the
        // exact intent settings sends.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.button_navigation_settings).performClick();
        // Lets the navigation to settings finish before its fragment is read.
        ShadowLooper.idleMainLooper();
        ((SettingsFragment) home.navigator.currentFragment).findPreference("backup_key").performClick();
        Intent backup = shadowOf(home).getNextStartedActivity();
        // The intent from the preference click is handed to the new screen, so its extras match a
        // real launch.
        screen = Robolectric.buildActivity(BackupGoogleDriveActivity.class, backup).setup().get();
        return screen;
    }

    private static Intent tapSignIn(BackupGoogleDriveActivity screen) {
        ((ViewGroup) screen.signInButton).getChildAt(0).performClick();
        // The click on the button's first child makes the screen start sign-in for a result; that
        // intent is returned so the result can be routed back.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    private static void signIn(BackupGoogleDriveActivity screen) throws InterruptedException {
        Intent signIn = tapSignIn(screen);
        Activity google = Robolectric.buildActivity(LocalSignInActivity.class, signIn).setup().get();
        // The local sign-in activity's result code and data go back into the screen, as the system
        // would deliver them on return.
        shadowOf(screen).receiveResult(signIn, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Signing in can queue Drive calls, so they and their answers are settled before the
        // visibility checks.
        settle(screen);
        assertEquals(View.GONE, screen.signInButton.getVisibility());
        assertEquals(View.VISIBLE, screen.signedInLayout.getVisibility());
    }

    private static void backUp(BackupGoogleDriveActivity screen) throws InterruptedException {
        screen.backupButton.performClick();
        settle(screen);
        // The button being enabled again shows that the upload finished; the failed-upload test
        // depends on this holding after a failure too.
        assertTrue(screen.backupButton.isEnabled());
    }

    private static String snackbar(Activity screen) {
        return ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** Taps the first backup of the list and confirms the restore, which starts downloading it. */
    private static void restoreFirst(BackupGoogleDriveActivity screen) {
        // The list has had no layout pass in the test, so it is measured and laid out at 1000 by
        // 1000 to create its first row.
        screen.restoreListView.measure(0, 0);
        screen.restoreListView.layout(0, 0, 1000, 1000);
        screen.restoreListView.getChildAt(0).performClick();
        // Lets the row click open the confirm dialog before it is fetched as the latest dialog.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog hands the click on through the main looper
        ShadowLooper.runMainLooperOneTask();
    }

    @Test
    public void signInBackUpTwoGoalsAndRestoreThemOverAThird() throws Exception {
        // Two goals exist when the backup is taken; a third is added later and must vanish after
        // the restore.
        storeGoal(1);
        storeGoal(2);
        BackupGoogleDriveActivity screen = openFromSettings();
        assertEquals(View.VISIBLE, screen.signInButton.getVisibility());
        signIn(screen);
        assertEquals(0, screen.restoreAdapter.getItemCount());

        backUp(screen);
        assertEquals(screen.getString(R.string.activity_backup_drive_success), snackbar(screen));
        assertEquals(1, screen.restoreAdapter.getItemCount());
        // The single backup listed is read from the adapter's files, and its name is checked.
        assertEquals("Galravex_backup.realm", ((BackupFile) screen.restoreAdapter.files.get(0)).name);

        storeGoal(3);
        assertEquals(3, goals());
        restoreFirst(screen);
        // The restore's answer restarts the app through System.exit(0): the test stops before it
        // runs, once the backup is written over the database file, and restarts the app itself.
        driveDone(screen);
        // Running the application's onCreate again reopens the database from the restored file, so
        // the count is 2, not the 3 stored before restoring.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(2, goals());
    }

    @Test
    public void aCancelledSignInLeavesTheScreenAndSigningOutEmptiesTheList() throws Exception {
        BackupGoogleDriveActivity screen = openFromSettings();
        // A cancelled result with no data must leave the screen signed out.
        shadowOf(screen).receiveResult(tapSignIn(screen), Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.signInButton.getVisibility());
        assertEquals(View.GONE, screen.signedInLayout.getVisibility());

        signIn(screen);
        backUp(screen);
        assertEquals(1, screen.restoreAdapter.getItemCount());
        // Signing out asks for confirmation; the dialog's positive button confirms it.
        screen.findViewById(R.id.activity_backup_drive_button_sign_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, screen.restoreAdapter.getItemCount());
        assertEquals(View.VISIBLE, screen.signInButton.getVisibility());
        assertEquals(View.GONE, screen.signedInLayout.getVisibility());
        // the account is forgotten: the screen opens signed out
        BackupGoogleDriveActivity again = Robolectric.buildActivity(BackupGoogleDriveActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.signInButton.getVisibility());
    }

    @Test
    public void aFailedUploadAllowsAnotherAndAnEmptyBackupCannotBeRead() throws Exception {
        BackupGoogleDriveActivity screen = openFromSettings();
        signIn(screen);
        // restoreDestination is the database file itself, so deleting it leaves the next upload
        // nothing to send.
        File database = screen.restoreDestination;
        assertTrue(database.delete());
        backUp(screen);
        // The failed upload must still hide the progress bar.
        assertEquals(View.GONE, screen.backupProgressBar.getVisibility());

        // An empty file is uploaded, giving a backup that holds no data.
        Files.write(database.toPath(), new byte[0]);
        backUp(screen);
        // the failed upload left no file behind
        assertEquals(1, screen.restoreAdapter.getItemCount());
        // A goal is stored and the file's bytes are kept, so the failed restore can be shown to
        // leave the database unchanged.
        storeGoal(1);
        byte[] stored = Files.readAllBytes(database.toPath());

        restoreFirst(screen);
        // Runs the download and its answer, which must report the backup as unreadable.
        settle(screen);
        assertEquals(screen.getString(R.string.activity_backup_drive_unable_read_backup), snackbar(screen));
        assertArrayEquals(stored, Files.readAllBytes(database.toPath()));
    }
}
