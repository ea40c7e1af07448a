/*
 * A single-method callback; the value arrives typed only as RealmObject.
 */
package listener;

import io.realm.RealmObject;

/**
 * Receives an object that a form built and that is ready to be stored.
 */
public interface ChangeListener<T> {
    void onChange(RealmObject value);
}
