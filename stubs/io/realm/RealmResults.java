// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/** The stored objects that a query found. */
public final class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm, Collection<E> found) {
        super(found);
        this.realm = realm;
    }

    /** Deletes the found objects and every link to them. */
    public boolean deleteAllFromRealm() {
        final boolean any = !isEmpty();
        // This deletes with no transaction, whereas Realm throws IllegalStateException outside
        // one.
        realm.delete(this);
        clear();
        return any;
    }
}
