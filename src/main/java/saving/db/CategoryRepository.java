/*
 * Reads Category rows from a Realm and falls back to the built-in CategoryDefaults list when none
 * are stored.
 */
package saving.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.ui.CategoryDefaults;
import com.galravex.model.Category;

import io.realm.Realm;

import java.util.List;

public final class CategoryRepository implements Repository<Category> {
    public final Realm realm;

    public CategoryRepository(final Realm realm) {
        this.realm = realm;
    }

    @NonNull
    @WorkerThread
    @Override public List<Category> loadAll() {
        // copyFromRealm returns detached copies, so the list can be changed outside a write. An
        // empty store instead yields the CategoryDefaults.categories list object itself.
        final List<Category> categories = realm.copyFromRealm(realm.where(Category.class).findAll());
        if (categories == null || categories.size() == 0) {
            return CategoryDefaults.categories;
        } else {
            return categories;
        }
    }

    @Nullable
    public Category findById(final int id) {
        // Returns the managed object tied to this Realm, or null when no category has that id.
        return realm.where(Category.class).equalTo("id", id).findFirst();
    }
}
