/*
 * Wraps a single Realm reference set at construction.
 */
package saving.db;

import androidx.annotation.NonNull;

import io.realm.Realm;

public final class RealmHolder {
    @NonNull
    public final Realm realm;

    public RealmHolder(@NonNull final Realm realm) {
        this.realm = realm;
    }
}
