/*
 * Deletes a category when its confirmation dialog button is pressed. It logs the event, removes
 * the category by id in a Realm transaction on the editor's category repository, and closes the
 * editing screen.
 */
package editor;

import android.content.DialogInterface;

import com.galravex.SavingApplication;

import saving.db.DeleteByIdTransaction;

/**
 * DialogInterface.OnClickListener for deleting a category.
 */
public final class CategoryDeleteListener implements DialogInterface.OnClickListener {

    public final CategoryEditor mEditor;
    public final int mCategoryId;

    public CategoryDeleteListener(CategoryEditor editor, int categoryId) {
        mEditor = editor;
        mCategoryId = categoryId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SavingApplication.logEvent(null, "delete_category");
        // The second argument here is 0. ConfirmDeleteListener passes 1 when deleting a saving.
        mEditor.repository.realm.executeTransaction(
                new DeleteByIdTransaction(mCategoryId, 0));
        mEditor.activity.finish();
    }
}
