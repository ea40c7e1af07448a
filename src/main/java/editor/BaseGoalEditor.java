/*
 * Holds the shared steps for saving a goal and scheduling its reminder. Subclasses supply how a
 * goal is loaded and saved and how chosen dates and categories are shown. GoalSaveCallback first
 * cancels the goal's old reminder. On Android 13 and later, a goal with a reminder then waits for
 * notification permission before going to persistGoal. persistGoal refreshes the home widget, logs
 * the event, writes the goal in a Realm transaction whose ReminderCallback schedules the saved
 * reminder, and finishes the activity. pendingGoal carries the goal across the permission request
 * and is also read by ConfirmDeleteListener.
 */
package editor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galravex.SavingApplication;
import com.galravex.model.Category;
import com.galravex.model.Goal;
import com.galravex.model.Reminder;
import com.galravex.ui.widget.home.SavingAppWidgetProvider;

import io.realm.RealmObject;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import saving.db.CategoryRepository;
import saving.db.GoalRepository;
import saving.db.GoalSaveTransaction;
import saving.db.GoalUpdateTransaction;
import listener.ChangeListener;
import callback.GoalCallback;
import reminder.ReminderScheduler;
import app.ui.CategoryDefaults;

public abstract class BaseGoalEditor {
    public static final int NO_REQUEST = 0;

    public abstract void onCategoryChanged(Category category);

    public abstract void onFinishDateSet(long timestamp);

    public abstract void onReminderDateSet(long timestamp);

    public final AppCompatActivity activity;
    public ActivityResultLauncher<String> permissionLauncher;
    public final ReminderScheduler reminderScheduler;
    public final CategoryRepository repository;
    public final GoalSaveCallback saveCallback;
    /**
     * Goal waiting on the permission result. It is set before the request so the launcher callback
     * can persist it.
     */
    public Goal pendingGoal;

    public final GoalRepository goalStore;

    public BaseGoalEditor(AppCompatActivity activity, GoalRepository goalStore,
                   CategoryRepository repository) {
        this.goalStore = goalStore;
        this.activity = activity;
        this.reminderScheduler = new ReminderScheduler(activity);
        this.repository = repository;
        saveCallback = new GoalSaveCallback();
        // Registered in the constructor because AndroidX requires result launchers to be
        // registered before the activity is started. The goal is persisted whether or not the
        // permission was granted.
        permissionLauncher = activity.registerForActivityResult(
                                 new ActivityResultContracts.RequestPermission(),
                                 isGranted -> persistGoal(pendingGoal));
    }

    public abstract void loadGoal(int id);

    public abstract void saveGoal();

    public final class GoalSaveCallback implements ChangeListener<Goal> {

        @Override
        public void onChange(RealmObject value) {

            final Goal goal = (Goal) value;
            Reminder reminder = goal.getReminder();
            /* Cancel the current reminder before the goal is saved and it is scheduled again */
            if (reminder != null) {
                reminderScheduler.cancelReminder(reminder);
            }

            // Below Android 13, or for a goal without a reminder, the goal is persisted at once
            // with no permission step.
            if (goal.getReminder() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // notification permission required on Android 13 and above
                pendingGoal = goal;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                    persistGoal(pendingGoal);
                } else {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            } else {
                persistGoal(goal);
            }
        }
    }

    /**
     * Only callback after either an UPDATE or CREATE, NOT on DELETE
     */
   public final class ReminderCallback implements GoalCallback<Goal> {

        @Override
        public void call(Goal goal) {
            scheduleReminder(goal);
        }

        public void scheduleReminder(Goal goal) {

            if (goal != null) {
                if (goal.getReminder() != null) {
                    Reminder reminder = goal.getReminder();
                /* Schedule the reminder since there is one and goal is being created/edited */
                    reminderScheduler.scheduleReminder(reminder);
                }
            }
        }
    }

    public final void persistGoal(Goal goal) {

        // The widget broadcast is sent before the transaction below runs.
        SavingAppWidgetProvider.sendUpdateBroadcast(activity);
        ReminderCallback reminderCallback = new ReminderCallback();
        // An id of 0 marks a goal not yet stored. ActivityGoalEditor copies the loaded goal's id,
        // so edits take the update branch.
        if (goal.getId() == 0) {
            /* Create */
            Category category = CategoryDefaults.findCategory(repository, goal.getCategory());
            // The result of findCategory is dereferenced, so it must return a category for the
            // goal's category id.
            SavingApplication.logEvent(goal.convertToStat(category.getCategoryDescription()), "add_goal");
            goalStore.realm.executeTransaction(new GoalSaveTransaction(goalStore, goal, reminderCallback));
        } else {
            /* Update existing goal */
            SavingApplication.logEvent(null, "edit_goal");
            int id = goal.getId();
            goalStore.realm.executeTransaction(new GoalUpdateTransaction(goalStore, goal, id, reminderCallback));
        }
        // Realm's executeTransaction runs synchronously, so the write has finished before the
        // activity closes.
        activity.finish();
    }
}
