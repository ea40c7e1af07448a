/*
 * A single-method callback that a lambda can implement, as CategoryPickerAdapter does.
 */
package listener;

import io.realm.RealmObject;

/**
 * Receives the row that was tapped in a list.
 */
public interface CategoryListener<T> {
    void onItemClick(RealmObject object);
}
