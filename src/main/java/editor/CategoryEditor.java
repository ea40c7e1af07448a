/*
 * Drives the category add/edit screen. It binds the description field, a detail line and an icon
 * grid, and keeps the chosen category and icon id. showCategory fills the form from a stored
 * category or starts a blank one. DescriptionWatcher mirrors typed text into the detail line, and
 * onIconSelected updates iconId and the detail line's drawable. Errors appear as snackbars on the
 * host activity after the keyboard is hidden.
 */
package editor;

import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.galravex.R;
import com.galravex.model.Category;
import com.galravex.ui.activity.AddEditCategoryActivity;

import java.util.List;

import ui.adapter.IconAdapter;
import saving.db.CategoryRepository;
import saving.db.GoalRepository;
import saving.db.SavingRepository;
import model.CategoryIcon;
import app.ui.CategoryDefaults;
import app.ui.ReminderUtils;
import app.ui.SnackbarUtils;
import app.ui.UiHelper;

public final class CategoryEditor implements IconAdapter.IconSelectListener {
    public final GoalRepository store;
    public final CategoryHost host;
    public final SavingRepository savingRepository;
    public final AppCompatActivity activity;
    public final CategoryRepository repository;
    /**
     * Preview line showing the description and icon. showCategory, DescriptionWatcher and
     * onIconSelected all write to it.
     */
    public final TextView detailView;


    /*
     * Views
     */

    public final EditText descriptionInput;
    public final TextInputLayout descriptionLayout;

    /*
     * Variables
     */
    public Category category;
    /**
     * Icon chosen for the category, set from the stored category or a tapped icon. showCategory
     * leaves it unchanged when no category is found.
     */
    public int iconId;


    public CategoryEditor(AppCompatActivity activity, CategoryRepository repository,
                   GoalRepository store, CategoryHost host, SavingRepository savingRepository) {

        this.activity = activity;
        this.store = store;
        this.host = host;
        // Views are looked up in the activity's layout, so its content view must be set before
        // this editor is built.
        descriptionInput = activity.findViewById(R.id.category_description);
        descriptionLayout = activity.findViewById(R.id.input_description);
        detailView = activity.findViewById(R.id.category_detail);
        this.repository = repository;
        this.savingRepository = savingRepository;
        descriptionInput.addTextChangedListener(new DescriptionWatcher(this));
        RecyclerView mIconRecyclerView = activity.findViewById(R.id.icon_recycler_view);
        // Icons are laid out four per row.
        mIconRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        IconAdapter mIconAdapter = new IconAdapter(this);
        List<CategoryIcon> icons = CategoryDefaults.categoryIcons;
        // Cleared first so the adapter holds exactly CategoryDefaults.categoryIcons and never
        // duplicates icons.
        mIconAdapter.items.clear();
        mIconAdapter.items.addAll(icons);
        mIconAdapter.notifyDataSetChanged();
        mIconRecyclerView.setAdapter(mIconAdapter);
    }

    public final void showCategory(int id) {

        Category selectedCategory = repository.findById(id);
        if (selectedCategory != null) {
            category = selectedCategory;
            iconId = selectedCategory.getIconId();

            descriptionInput.setText(selectedCategory.getCategoryDescription());
            detailView.setText(selectedCategory.getCategoryDescription());

            // A category with image id 0 shows the question-mark drawable, the same one used when
            // no category is found.
            int resId = category.getImageId() != 0 ? category.getImageId() : R.drawable.ic_question;
            UiHelper.setLeftDrawable(detailView, resId);
        } else {
            // An id with no stored category starts a new empty Category. descriptionInput keeps
            // whatever text it already had.
            category = new Category();

            detailView.setText(R.string.category_empty_description);
            UiHelper.setLeftDrawable(detailView, R.drawable.ic_question);
        }
        descriptionInput.clearFocus();
        detailView.clearFocus();

        ReminderUtils.hideKeyboard(activity);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Hides the keyboard and shows the given message
     */
    public final void showError(int messageId) {
        ReminderUtils.hideKeyboard(activity);
        // The cast requires the host to be an AddEditCategoryActivity. Any other CategoryHost
        // throws ClassCastException here.
        AddEditCategoryActivity addEditActivity = (AddEditCategoryActivity) host;
        SnackbarUtils.showSnackbar(addEditActivity, messageId);
    }

    /**
     * A tapped icon becomes the category's icon, and the detail view shows it.
     */
    @Override
    public final void onIconSelected(CategoryIcon icon) {
        iconId = icon.id;
        UiHelper.setLeftDrawable(detailView, icon.drawableId);
    }

    /*
     * Host implemented by AddEditCategoryActivity
     */
    public interface CategoryHost {

    }

}
