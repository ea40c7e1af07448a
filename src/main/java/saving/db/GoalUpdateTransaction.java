/*
 * Rewrites an existing goal under a given id in one Realm write and keeps its stored reminder in
 * step with it. It then asks the optional callback to schedule the reminder.
 */
package saving.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galravex.model.Goal;
import com.galravex.model.Reminder;

import editor.BaseGoalEditor.ReminderCallback;
import io.realm.Realm;

public final class GoalUpdateTransaction implements Realm.Transaction {
    public final GoalRepository repository;
    public final Goal goal;
    public final int goalId;
    @Nullable
    public final ReminderCallback listener;

    public GoalUpdateTransaction(
            final GoalRepository repository,
            final Goal goal,
            final int goalId,
            @Nullable final ReminderCallback listener) {
        this.repository = repository;
        this.goal = goal;
        this.goalId = goalId;
        this.listener = listener;
    }

    @Override public void execute(@NonNull final Realm realm) {
        // The given goalId overrides whatever id the goal object carries, so insertOrUpdate
        // replaces that row.
        this.goal.setId(this.goalId);
        final Reminder reminder = this.goal.getReminder();
        if (reminder == null) {
            // A goal without a reminder loses every stored reminder linked to its id.
            realm.where(Reminder.class).equalTo("goalId", this.goalId).findAll().deleteAllFromRealm();
        } else {
            if (reminder.getId() == 0) {
                // A new reminder gets the next free reminder id, while a nonzero id is kept.
                reminder.setId(GoalRepository.nextReminderId(this.repository, reminder));
            }
            reminder.setGoalId(this.goal.getId());
        }
        realm.insertOrUpdate(this.goal);
        if (this.listener != null) {
            this.listener.scheduleReminder(this.goal);
        }
    }
}
