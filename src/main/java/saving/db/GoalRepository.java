/*
 * Reads goals from a Realm and computes reminder ids. loadAll returns detached goals ordered by
 * finish date. findGoal returns a managed goal and attaches its savings and reminder by running
 * two short write transactions of its own.
 */
package saving.db;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galravex.model.Goal;
import com.galravex.model.Reminder;
import com.galravex.model.Saving;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public final class GoalRepository implements Repository<Goal> {
    public final Realm realm;

    public GoalRepository(final Realm realm) {
        this.realm = realm;
    }

    /**
     * Keeps a reminder's nonzero id. For id 0 it returns one more than the largest stored reminder
     * id, or 1 when no reminder is stored. For example, stored ids 3 and 7 give 8.
     */
    public static int nextReminderId(final GoalRepository repository, final Reminder reminder) {
        return reminder.getId() == 0 ? (repository
                .realm
                .where(Reminder.class)
                .max("id") == null
                ? 1
                : repository.realm.where(Reminder.class).max("id").intValue() + 1) : reminder.getId();
    }

    @Override public List<Goal> loadAll() {
        return realm.copyFromRealm(
                realm.where(Goal.class).sort("mFinishDate", Sort.ASCENDING).findAll());
    }

    /**
     * Must run outside any open write, since Realm does not allow beginTransaction to nest. When
     * no goal has the id, a new unsaved Goal is returned, so the result is never null.
     */
    @NonNull
    @WorkerThread
    public Goal findGoal(final int id) {
        Goal goal = realm.where(Goal.class).equalTo("id", id).findFirst();
        if (goal != null) {
            // fetch savings
            realm.beginTransaction();
            // Every saving whose goalId matches goes into a new list that replaces the goal's
            // savings list, changing the stored goal in this transaction.
            final RealmResults<Saving> savings =
                    realm.where(Saving.class).equalTo("goalId", id).findAll();
            if (savings != null) {
                final RealmList<Saving> savingsList = new RealmList<>();
                for (int i = 0; i < savings.size(); i++) {
                    savingsList.add(savings.get(i));
                }
                goal.setSavings(savingsList);
            }
            realm.commitTransaction();

            // fetch reminder
            realm.beginTransaction();
            final RealmResults<Reminder> reminders = realm.where(Reminder.class).equalTo("goalId", id).findAll();
            // A reminder is attached only when exactly one matches; none or several leave the
            // goal's reminder as it was.
            if (reminders != null && reminders.size() == 1) {
                goal.setReminder(reminders.get(0));
            }
            realm.commitTransaction();
        } else {
            goal = new Goal();
        }
        return goal;
    }
}
