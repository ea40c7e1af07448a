/*
 * Screen that adds or edits a category. onCreate builds a CategoryEditor over category, goal and
 * saving repositories that all share realmInstance. A non-zero CATEGORY_ID extra puts it in edit
 * mode with save and delete buttons; otherwise it adds with save only. Saving checks the
 * description and icon, then inserts a new deletable category or upserts the edited one before
 * closing. Deleting refuses categories that are not deletable or still used by goals or savings,
 * and otherwise asks for confirmation.
 */
package com.galravex.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.galravex.R;
import com.galravex.SavingApplication;
import com.galravex.model.Category;
import com.galravex.model.Goal;
import com.galravex.model.Saving;

import base.BaseActivity;
import editor.CategoryDeleteListener;
import editor.CategoryEditor;
import editor.DialogActionListener;
import app.ui.UiHelper;

import io.realm.RealmResults;

import saving.db.CategoryRepository;
import saving.db.GoalRepository;
import saving.db.InsertTransaction;
import saving.db.SavingRepository;
import saving.db.UpsertTransaction;

public class AddEditCategoryActivity extends BaseActivity implements CategoryEditor.CategoryHost {
    /**
     * Id 0 stands for no category: an absent or zero extra means add mode, and a category still at
     * this id when saved is inserted rather than upserted.
     */
    public static final int NO_ID = 0;
    public CategoryEditor presenter;
    public int categoryId;
    /**
     * Set in onCreate before onCreateOptionsMenu inflates it; edit mode switches to the menu that
     * also has a delete button.
     */
    public int menuId = R.menu.menu_save;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_category);
        presenter = new CategoryEditor(this, new CategoryRepository(realmInstance), new GoalRepository(realmInstance), this, new SavingRepository(realmInstance));

        // Both the key and a non-zero value are required, so an extra holding 0 falls through to
        // add mode.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("CATEGORY_ID") && getIntent().getExtras().getInt("CATEGORY_ID", NO_ID) != NO_ID) {
            setToolbarTitle(getString(R.string.title_edit_category));
            this.categoryId = getIntent().getExtras().getInt("CATEGORY_ID");
            // Fills the form at once; onStart loads the same id again right after.
            presenter.showCategory(categoryId);
            menuId = R.menu.menu_save_delete;
        } else {
            setToolbarTitle(getString(R.string.title_add_category));
            menuId = R.menu.menu_save;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(menuId, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save_button) {
            // When the description is empty nothing is saved and the screen stays open.
            if (UiHelper.validateNotEmpty(presenter.activity, presenter.descriptionInput, presenter.descriptionLayout)) {
                Category category = new Category();
                Category editedCategory = presenter.category;
                // onStart's showCategory always leaves a category here, a fresh one with id 0 when
                // adding, so every save needs an icon and an edit keeps its id.
                if (editedCategory != null) {
                    category.setId(editedCategory.getId());
                    int selectedImageId = presenter.iconId;
                    // An icon id of 0 means no icon was picked; the save stops with an error and
                    // the screen stays open.
                    if (selectedImageId == 0) {
                        presenter.showError(R.string.category_error_no_icon_selected);
                        return super.onOptionsItemSelected(item);
                    }
                    category.setIconId(selectedImageId);
                }
                category.setDescription(presenter.descriptionInput.getText().toString().trim());
                // Id 0 marks a new category, which is made deletable and inserted; any other id is
                // upserted under that same id.
                if (category.getId() == NO_ID) {
                    category.setDeletable(true);
                    SavingApplication.logEvent(category.convertToStat(), "add_category");
                    CategoryRepository categoryRepository = presenter.repository;
                    categoryRepository.realm.executeTransaction(new InsertTransaction(categoryRepository, category, 0));
                } else {
                    // Carries over the stored deletable flag, so editing never makes a protected
                    // category deletable.
                    category.setDeletable(presenter.category.isDeletable());
                    SavingApplication.logEvent(null, "edit_category");
                    CategoryRepository categoryRepository = presenter.repository;
                    int editedId = category.getId();
                    categoryRepository.realm.executeTransaction(new UpsertTransaction(editedId, 0, category));
                }
                // Closes only after the write; executeTransaction runs the transaction
                // synchronously on this thread.
                presenter.activity.finish();
            }
        } else if (item.getItemId() == R.id.menu_delete_button) {
            // The id read from the extra; the delete button only exists in edit mode, where it is
            // non-zero.
            int deleteId = categoryId;
            Category category = presenter.repository.findById(deleteId);
            // Categories with the deletable flag off are refused before any goal or saving lookup.
            if (category.isDeletable()) {
                GoalRepository goalRepository = presenter.store;
                int goalCategoryId = category.getId();
                goalRepository.realm.beginTransaction();
                // Any goal whose category field equals this id blocks the delete; the query runs
                // between a begin and a commit on the goal repository's realm.
                RealmResults<Goal> goals = goalRepository.realm.where(Goal.class).equalTo("category", Integer.valueOf(goalCategoryId)).findAll();
                goalRepository.realm.commitTransaction();
                if (goals != null && goals.size() > 0) {
                    presenter.showError(R.string.category_error_has_goals);
                } else {
                    SavingRepository savingRepository = presenter.savingRepository;
                    int savingCategoryId = category.getId();
                    savingRepository.realm.beginTransaction();
                    // Savings in the category also block the delete, checked only once no goal
                    // matched.
                    RealmResults<Saving> savings = savingRepository.realm.where(Saving.class).equalTo("category", Integer.valueOf(savingCategoryId)).findAll();
                    savingRepository.realm.commitTransaction();
                    if (savings != null && savings.size() > 0) {
                        presenter.showError(R.string.category_error_has_savings);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(presenter.activity, R.style.MyAlertDialogTheme);
                        builder.setTitle(R.string.delete_goal_title);
                        builder.setMessage(R.string.delete_goal_message);
                        // Deletion happens only from the positive button, which hands the
                        // presenter and the id to CategoryDeleteListener.
                        builder.setPositiveButton(R.string.delete_dialog_confirm, new CategoryDeleteListener(presenter, deleteId));
                        builder.setNegativeButton(android.R.string.cancel, new DialogActionListener(0));
                        builder.show();
                    }
                }
            } else {
                presenter.showError(R.string.category_error_default_can_not_be_deleted);
            }
        }
        // Every branch, including a refused save or delete, ends by passing the item to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onStart() {
        super.onStart();
        // Reloads the form on each start with categoryId, which stays 0 in add mode.
        presenter.showCategory(categoryId);
    }
}
