/*
 * Common base for the app's screens. It applies the chosen theme before creation, opens the
 * default Realm, and answers RealmHost for its fragments.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.base.RealmHost;
import app.ui.ThemeApplier;
import io.realm.Realm;

/**
 * The app's base screen: the chosen theme and font, the store, and the title.
 */
public class BaseActivity extends AppCompatActivity implements RealmHost {
    public Realm realmInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any view is inflated, or it is
        // not used.
        ThemeApplier.applyTheme(this);
        super.onCreate(savedInstanceState);
        // Opens an instance on this thread using the default configuration that SavingApplication
        // set.
        realmInstance = Realm.getDefaultInstance();
    }

    @Override
    public Realm getRealm() {
        return realmInstance;
    }

    @Override
    public void setToolbarTitle(String title) {
        setTitle(title);
    }
}
