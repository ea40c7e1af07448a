/*
 * Callback that receives the picked category as a plain RealmObject, so implementers cast it to
 * their own type.
 */
package callback;

import io.realm.RealmObject;

/**
 * The screen that hosts the category picker: receives the category picked there.
 */
public interface CategoryListener<T> {
    void onCategorySelected(RealmObject item);
}
