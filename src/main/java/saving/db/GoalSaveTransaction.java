/*
 * Stores a goal in one Realm write. It first gives the goal and its reminder ids and links the
 * reminder to the goal, then asks the optional callback to schedule the reminder.
 */
package saving.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galravex.model.Goal;
import com.galravex.model.Reminder;

import editor.BaseGoalEditor.ReminderCallback;
import io.realm.Realm;

public final class GoalSaveTransaction implements Realm.Transaction {
    public final GoalRepository repository;
    public final Goal goal;
    @Nullable
    public final ReminderCallback listener;

    public GoalSaveTransaction(
            final GoalRepository repository,
            final Goal goal,
            @Nullable final ReminderCallback listener) {
        this.repository = repository;
        this.goal = goal;
        this.listener = listener;
    }

    @Override public void execute(@NonNull final Realm realm) {
        // Id 0 marks a new goal, which gets one more than the largest stored goal id, or 1 when
        // none exist; for example, ids 1, 2 and 5 give 6. A nonzero id is kept, so that row is
        // updated.
        final int goalId =
                goal.getId() == 0 ? (repository.realm
                        .where(Goal.class)
                        .max("id") == null ? 1 : repository.realm
                        .where(Goal.class)
                        .max("id")
                        .intValue() + 1) : goal.getId();
        goal.setId(goalId);
        final Reminder reminder = goal.getReminder();
        // The reminder's goalId comes from the final goal id, so later lookups by goalId find it.
        if (reminder != null) {
            reminder.setId(GoalRepository.nextReminderId(this.repository, reminder));
            reminder.setGoalId(goalId);
        }
        realm.insertOrUpdate(goal);
        // Scheduling runs inside the write, after the goal is stored.
        if (listener != null) {
            listener.scheduleReminder(goal);
        }
    }
}
