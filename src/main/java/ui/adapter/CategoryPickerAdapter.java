/*
 * Reuses the category list's rows for a picker dialog by passing a listener lambda to the parent
 * constructor.
 */
package ui.adapter;

import androidx.fragment.app.DialogFragment;

import com.galravex.model.Category;

/**
 * The category picker's rows, as in the category list. A tapped row hands its category to the
 * form that opened the picker, then closes the dialog.
 */
public final class CategoryPickerAdapter extends CategoryAdapter {

    public CategoryPickerAdapter(callback.CategoryListener<Category> callback, DialogFragment dialog) {
        super(category -> {
            // The form gets the category before the dialog is dismissed.
            callback.onCategorySelected(category);
            dialog.dismiss();
        });
    }
}
