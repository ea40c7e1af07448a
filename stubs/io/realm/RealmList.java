// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
package io.realm;

import java.util.ArrayList;

/** A list of linked objects. A list that a stored object holds stores what is added to it. */
public class RealmList<E> extends ArrayList<E> {
    final Realm realm;

    public RealmList() {
        this(null);
    }

    RealmList(Realm realm) {
        this.realm = realm;
    }

    @Override public boolean add(E element) {
        // A list held by a stored object stores the element at once with no transaction, where
        // Realm throws outside one.
        return super.add(realm == null ? element : realm.store(element));
    }

    void addStored(E element) {
        super.add(element);
    }
}
