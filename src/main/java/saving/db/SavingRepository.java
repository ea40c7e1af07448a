/*
 * Loads every stored Saving as detached copies from the Realm it was given.
 */
package saving.db;

import com.galravex.model.Saving;

import io.realm.Realm;

import java.util.List;

public final class SavingRepository implements Repository<Saving> {
    public final Realm realm;

    public SavingRepository(final Realm realm) {
        this.realm = realm;
    }

    @Override public List<Saving> loadAll() {
        return realm.copyFromRealm(realm.where(Saving.class).findAll());
    }
}
