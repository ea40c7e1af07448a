/*
 * Inserts a new category or a new saving in one Realm write, chosen by kind. A new object with id
 * 0 gets the next id after the largest stored one. A saving is also appended to its goal's savings
 * list and stamped with the current time as both its created and updated date.
 */
package saving.db;

import androidx.annotation.NonNull;

import com.galravex.model.Category;
import com.galravex.model.Goal;
import com.galravex.model.Saving;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Calendar;

public final class InsertTransaction implements Realm.Transaction {
    public final int kind;
    public final RealmObject entity;
    public final Repository repository;

    /**
     * repository must match kind: a CategoryRepository for kind 0 and a SavingRepository for any
     * other kind, or the cast in execute throws ClassCastException.
     */
    public InsertTransaction(final Repository repository, final RealmObject entity, final int kind) {
        this.kind = kind;
        this.repository = repository;
        this.entity = entity;
    }

    @SuppressWarnings("unchecked")
    @Override public void execute(@NonNull final Realm realm) {
        // 0: new category, otherwise: new saving attached to its goal
        switch (kind) {
            case 0:
                final CategoryRepository categoryRepository = (CategoryRepository) this.repository;
                final Category category = (Category) entity;

                // For id 0 the new id is the largest stored category id plus one, or 1 when the
                // table is empty; for example, a max of 4 gives 5. A nonzero id is kept, so
                // insertOrUpdate then overwrites that category.
                final int categoryId =
                        category.getId() == 0 ? (categoryRepository.realm
                                .where(Category.class)
                                .max("id") == null
                                ? 1
                                : categoryRepository.realm
                                        .where(Category.class)
                                        .max("id")
                                        .intValue() + 1) : category
                                .getId();
                category.setId(categoryId);
                realm.insertOrUpdate(category);
                break;
            default:
                final SavingRepository savingRepository = (SavingRepository) this.repository;
                final Saving saving = (Saving) entity;

                final int savingId =
                        saving.getId() == 0 ? (savingRepository.realm
                                .where(Saving.class)
                                .max("id") == null
                                ? 1
                                : savingRepository
                                        .realm
                                        .where(Saving.class)
                                        .max("id")
                                        .intValue() + 1) : saving
                                .getId();
                saving.setId(savingId);

                // A goal with the saving's goalId must already be stored, since findFirst returns
                // null otherwise. Adding the saving to the goal's managed savings list stores the
                // link in this write.
                final Goal goal = realm
                        .where(Goal.class).equalTo("id", saving.getGoalId())
                        .findFirst();
                goal.getSavings().add(saving);

                // Both dates are read from the same Calendar instance, whose time is fixed when it
                // is created, so a new saving starts with equal created and updated times.
                final Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                saving.setCreatedDate(calendar.getTimeInMillis());
                saving.setUpdatedDate(calendar.getTimeInMillis());
                realm.insertOrUpdate(saving);
                break;
        }
    }
}
