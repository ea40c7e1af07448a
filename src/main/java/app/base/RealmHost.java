/*
 * Lets fragments reach their host's Realm and set its title without knowing the activity class.
 */
package app.base;

import io.realm.Realm;

/**
 * A screen that holds the store and a title: what its fragments read from it.
 */
public interface RealmHost {
    Realm getRealm();

    void setToolbarTitle(String title);
}
