package editor;

import android.content.DialogInterface;

import com.galravex.SavingApplication;

import saving.db.DeleteByIdTransaction;

/**
 * DialogInterface.OnClickListener for deleting a category.
 */
public final class CategoryDeleteListener implements DialogInterface.OnClickListener {

    public final CategoryEditor mActivity;
    public final int mCategoryId;

    public CategoryDeleteListener(CategoryEditor activity, int categoryId) {
        mActivity = activity;
        mCategoryId = categoryId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SavingApplication.logEvent(null, "delete_category");
        // Deletes by mCategoryId, whichever dialog button index arrives, then finishes the editor
        // screen so it never shows the removed category.
        mActivity.repository.realm.executeTransaction(
                new DeleteByIdTransaction(mCategoryId, 0));
        mActivity.activity.finish();
    }
}
