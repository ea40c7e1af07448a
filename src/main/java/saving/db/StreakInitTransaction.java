/*
 * Stores a streak in a Realm write after setting its current count to 1. Its id and dates are left
 * as the caller set them.
 */
package saving.db;

import androidx.annotation.NonNull;

import com.galravex.model.Streak;

import io.realm.Realm;

public final class StreakInitTransaction implements Realm.Transaction {
    public final Streak streak;

    public StreakInitTransaction(final Streak streak) {
        this.streak = streak;
    }

    @Override public void execute(@NonNull final Realm realm) {
        streak.setCurrentStreakCount(1);
        realm.insertOrUpdate(streak);
    }
}
