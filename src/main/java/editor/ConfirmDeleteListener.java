/*
 * Runs a dialog's confirmed action, chosen by mAction, on a target whose type depends on that
 * action. Action 0 saves BaseGoalEditor's pending goal without its reminder. Action 1 deletes the
 * goal shown in DetailGoalActivity after cancelling its reminder. Action 2 deletes the saving open
 * in SavingActivity, and any other value signs out of the Google Drive backup. mTarget is cast
 * without checks, so each action must be paired with its target type as listed.
 */
package editor;

import android.content.DialogInterface;
import android.os.Bundle;

import com.galravex.SavingApplication;
import com.galravex.model.Reminder;
import com.galravex.ui.activity.DetailGoalActivity;
import com.galravex.ui.activity.SavingActivity;
import com.galravex.ui.backup.BackupGoogleDriveActivity;
import com.galravex.ui.widget.home.SavingAppWidgetProvider;

import io.realm.RealmResults;

import backup.BackupDriveCallback;
import saving.db.DeleteByIdTransaction;
import saving.db.GoalRepository;
import saving.db.SavingRepository;
import saving.db.UpsertTransaction;
import reminder.ReminderScheduler;

/**
 * Generic DialogInterface.OnClickListener for confirmed actions: dropping a goal's reminder,
 * deleting a goal, deleting a saving and signing out of the Google Drive backup.
 */
public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    public final int mAction;
    public final Object mTarget;

    public ConfirmDeleteListener(int action, Object target) {
        mAction = action;
        mTarget = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mAction) {
            case 0: {
                BaseGoalEditor activity = (BaseGoalEditor) mTarget;
                // pendingGoal must already be set. GoalSaveCallback fills it before asking for
                // notification permission.
                activity.pendingGoal.setReminder(null);
                activity.persistGoal(activity.pendingGoal);
                break;
            }
            case 1: {
                DetailGoalActivity mActivity = (DetailGoalActivity) mTarget;
                FragmentGoalEditor controller = (FragmentGoalEditor) mActivity.presenter;
                int mGoalId = mActivity.goalId;
                SavingApplication.logEvent(null, "delete_goal");
                // The reminder is found by goal id and cancelled only when exactly one matches.
                // With none or several matches, no cancel is made.
                RealmResults<Reminder> result = controller.goalStore.realm.where(Reminder.class).equalTo("goalId", mGoalId).findAll();
                Reminder rem = null;
                if (result != null && result.size() == 1) {
                    rem = result.get(0);
                }
                if (rem != null) {
                    new ReminderScheduler(controller.activity).cancelReminder(rem);
                }
                GoalRepository goalRepository = controller.goalStore;
                goalRepository.realm.executeTransaction(
                        new UpsertTransaction(mGoalId, 1, goalRepository));
                // The activity finishes before the widget broadcast, which is sent using mActivity
                // as the context.
                controller.activity.finish();
                SavingAppWidgetProvider.sendUpdateBroadcast(mActivity);
                break;
            }
            case 2: {
                SavingActivity activity = (SavingActivity) mTarget;
                Bundle b = activity.getIntent().getExtras();
                // The id comes from the "SAVING_ID" extra of the intent that opened
                // SavingActivity.
                int savingId = SavingActivity.getExtraIntOrZero(b, "SAVING_ID");
                SavingEditor controller = activity.presenter;
                SavingApplication.logEvent(null, "delete_saving");
                SavingAppWidgetProvider.sendUpdateBroadcast(controller.activity);
                SavingRepository savingRepository = controller.store;
                savingRepository.realm.executeTransaction(
                        new DeleteByIdTransaction(savingId, 1));
                controller.activity.finish();
                break;
            }
            default: {
                BackupGoogleDriveActivity activity = (BackupGoogleDriveActivity) mTarget;
                if (activity.signInClient == null) {
                    // The sign-in client is built on first use and kept on the activity, so later
                    // sign-outs reuse it.
                    activity.signInClient = activity.buildSignInClient();
                }
                BackupDriveCallback callback = new BackupDriveCallback(activity, 6);
                // The callback runs on the main thread once the sign-out task completes (at once
                // if it already has); the listener is dropped when the activity stops.
                activity.signInClient.signOut().addOnCompleteListener(activity, callback);
                break;
            }
        }
    }
}
