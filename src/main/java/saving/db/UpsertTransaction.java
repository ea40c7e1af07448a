/*
 * Makes one change in a Realm write under an id the caller gives, chosen by kind. It stores a
 * category, stores a saving, or removes a goal together with its savings and reminders.
 */
package saving.db;

import androidx.annotation.NonNull;

import com.galravex.model.Category;
import com.galravex.model.Goal;
import com.galravex.model.Reminder;
import com.galravex.model.Saving;

import io.realm.Realm;

import java.util.Calendar;

public final class UpsertTransaction implements Realm.Transaction {
    public final int kind;
    public final int id;
    public final Object payload;

    /**
     * Arguments come as id, kind, payload. payload must be a Category for kind 0 and a Saving for
     * kinds other than 0 and 1, and kind 1 does not read it.
     */
    public UpsertTransaction(final int id, final int kind, final Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.id = id;
    }

    @Override public void execute(@NonNull final Realm realm) {
        // 0: store category, 1: delete goal with its data, otherwise: store saving
        switch (kind) {
            case 0:
                final Category category = (Category) payload;
                // The given id overwrites the object's own, so insertOrUpdate replaces the stored
                // row with that id or adds a new one.
                category.setId(id);
                realm.insertOrUpdate(category);
                break;
            case 1:
                // Savings and reminders go first, matched by goalId, then the goal itself. An id
                // that matches nothing deletes nothing.
                final int goalId = id;
                // delete all savings associated with this goal
                realm.where(Saving.class).equalTo("goalId", goalId).findAll().deleteAllFromRealm();
                // delete reminder associated with this goal
                realm.where(Reminder.class).equalTo("goalId", goalId).findAll().deleteAllFromRealm();
                // delete goal
                realm.where(Goal.class).equalTo("id", goalId).findAll().deleteAllFromRealm();
                break;
            default:
                final Saving saving = (Saving) payload;
                saving.setId(id);
                final Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // Only the updated date is set to now, and the created date is stored as the
                // payload carries it.
                saving.setUpdatedDate(calendar.getTimeInMillis());
                realm.insertOrUpdate(saving);
                break;
        }
    }
}
