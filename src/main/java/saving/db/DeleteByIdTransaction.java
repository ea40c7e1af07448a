/*
 * Deletes rows by id in a Realm write, removing categories or savings according to kind.
 */
package saving.db;

import androidx.annotation.NonNull;

import com.galravex.model.Category;
import com.galravex.model.Saving;

import io.realm.Realm;

public final class DeleteByIdTransaction implements Realm.Transaction {
    public final int kind;
    public final int id;

    /**
     * The constructor takes the id first and the kind second.
     */
    public DeleteByIdTransaction(final int id, final int kind) {
        this.kind = kind;
        this.id = id;
    }

    @Override public void execute(@NonNull final Realm realm) {
        // 0: delete category, otherwise: delete saving
        switch (kind) {
            case 0:
                final int categoryId = id;
                // Removes every category with this id, and an id that matches nothing deletes
                // nothing. Any kind other than 0, such as 1 or -1, deletes savings instead.
                realm.where(Category.class).equalTo("id", categoryId).findAll().deleteAllFromRealm();
                break;
            default:
                final int savingId = id;
                realm.where(Saving.class).equalTo("id", savingId).findAll().deleteAllFromRealm();
                break;
        }
    }
}
