/*
 * Stores the built-in default categories in a Realm write, each marked as not deletable.
 */
package saving.db;

import androidx.annotation.NonNull;

import app.ui.CategoryDefaults;
import com.galravex.model.Category;

import io.realm.Realm;

import java.util.List;

public final class DefaultCategoriesTransaction implements Realm.Transaction {
    @Override public void execute(@NonNull final Realm realm) {
        final List<Category> categories = CategoryDefaults.categories;
        for (final Category category : categories) {
            // Changes the objects held in the shared CategoryDefaults list itself before they are
            // inserted or updated by primary key.
            category.setDeletable(false);
        }
        realm.insertOrUpdate(categories);
    }
}
