/*
 * Loads every stored Streak as detached copies from the Realm it was given, in no set order.
 */
package saving.db;

import com.galravex.model.Streak;

import io.realm.Realm;

import java.util.List;

public final class StreakRepository implements Repository<Streak> {
    public final Realm realm;

    public StreakRepository(final Realm realm) {
        this.realm = realm;
    }

    @Override public List<Streak> loadAll() {
        return realm.copyFromRealm(realm.where(Streak.class).findAll());
    }
}
