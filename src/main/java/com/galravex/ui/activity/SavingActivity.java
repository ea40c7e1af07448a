/*
 * Screen for adding, withdrawing or editing one saving of a goal. createIntent packs the goal id,
 * saving id and action type into extras. onCreate builds a SavingEditor over repositories sharing
 * the activity's Realm, reads those extras, loads the saving or starts a new one, picks the
 * toolbar title and fills the form held in presenter.view. The save menu item turns the form into
 * a new Saving and hands it to the form's listener, and delete asks for confirmation first. Date
 * picker and category callbacks write back into the same form, and back navigation always passes
 * through navigateBack.
 */
package com.galravex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galravex.R;
import com.galravex.model.Category;
import com.galravex.model.Saving;

import base.BaseActivity;

import callback.CategoryListener;

import app.goal.ui.DatePickerFragment;

import editor.ConfirmDeleteListener;
import editor.DialogActionListener;
import editor.SavingEditor;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Date;

import saving.db.CategoryRepository;
import saving.db.SavingRepository;
import saving.db.StreakRepository;

import app.goal.ui.SavingFormController;
import app.ui.CategoryDefaults;
import app.ui.ReminderUtils;
import app.ui.SnackbarUtils;
import app.ui.UiHelper;

public class SavingActivity extends BaseActivity implements CategoryListener<Category>, DatePickerFragment.DatePickerListener {

    /**
     * Marks an absent id: getExtraIntOrZero returns it for missing extras, and a loaded saving
     * whose id equals it is treated as new when the title is chosen.
     */
    public static final int NO_ID = 0;
    public int goalId;
    /**
     * Taken from the extras in onCreate; onCreateOptionsMenu uses it, not the loaded saving's id,
     * to choose between the two menus.
     */
    public int savingId;
    /**
     * Read from the PARAM_FROM_WIDGET extra, which createIntent never sets, so intents from
     * createIntent leave it false.
     */
    public boolean fromWidget = false;
    public SavingEditor presenter;

    /**
     * The keys here are the ones onCreate reads; an action type of 0 gives the add title for a new
     * saving and any other value the withdraw title.
     */
    public static Intent createIntent(Context context, int goalId, int savingId, int actionType) {
        Intent intent = new Intent(context, SavingActivity.class);
        intent.putExtra("GOAL_ID", goalId);
        intent.putExtra("SAVING_ID", savingId);
        intent.putExtra("saving_action_type", actionType);
        return intent;
    }

    /**
     * From a widget the goal's detail screen is started before the default back handling closes
     * this one, so the user lands on that goal rather than wherever the widget left them.
     */
    public final void navigateBack() {
        if (fromWidget) {
            Intent intent = new Intent(SavingActivity.this, DetailGoalActivity.class);
            intent.putExtra("GOAL_ID", goalId);
            startActivity(intent);

            super.onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public final void onBackPressed() {

        // System back and the toolbar home item both go through navigateBack, so the widget case
        // is handled the same way for both.
        navigateBack();
    }

    public final SavingHostImpl presenterListener = new SavingHostImpl();

    /**
     * The editor's way back to this screen: it leaves through navigateBack once a saving is stored.
     */
    public final class SavingHostImpl implements SavingEditor.SavingHost {
        public final SavingActivity activity = SavingActivity.this;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saving);

        // The realmInstance from BaseActivity is passed to all three repositories.
        Realm db = realmInstance;
        presenter = new SavingEditor(this,
                new SavingRepository(db),
                new CategoryRepository(db),
                new StreakRepository(db),
                presenterListener);

        Intent intent = getIntent();
        // With no extras the method stops after the snackbar: no saving is loaded here, the form
        // stays empty, and goalId and savingId keep their defaults of 0.
        if (intent == null || intent.getExtras() == null) {
            SnackbarUtils.showSnackbar(this, R.string.error_unknown);
            return;
        }

        Bundle params = intent.getExtras();
        // A missing extra becomes NO_ID instead of failing.
        goalId = getExtraIntOrZero(params, "GOAL_ID");
        savingId = getExtraIntOrZero(params, "SAVING_ID");
        fromWidget = params.getBoolean("PARAM_FROM_WIDGET");
        int actionType = getExtraIntOrZero(params, "saving_action_type");

        // Load the saving to edit, or start a new one for the goal
        SavingFormController savingView = presenter.view;
        UiHelper.focusAndShowKeyboard(savingView.activity, savingView.amountInput);
        presenter.savingId = savingId;
        // When no saving has this id, a new Saving for goalId is used instead, so the form always
        // has a saving to show.
        Saving saving = presenter.store.realm.where(Saving.class).equalTo("id", savingId).findFirst();
        if (saving != null) {
            presenter.saving = saving;
        } else {
            presenter.saving = new Saving(goalId);
        }
        presenter.mode = actionType;

        Saving current = presenter.saving;
        // New savings get their title from the mode; stored ones from the sign of their amount, so
        // an amount of -25.0 shows the edit withdrawal title and 0.0 or more shows edit saving.
        if (current.getId() == NO_ID) {
            if (presenter.mode == 0) {
                setToolbarTitle(getString(R.string.title_add_saving));
            } else {
                setToolbarTitle(getString(R.string.title_withdraw_saving));
            }
        } else if (current.getAmount() >= 0.0) {
            setToolbarTitle(getString(R.string.title_edit_saving));
        } else {
            setToolbarTitle(getString(R.string.title_edit_withdrawal));
        }

        // Fill the form with the saving's values
        Saving loaded = presenter.saving;
        if (loaded != null) {
            savingView.saving = loaded;
            savingView.descriptionInput.setText(loaded.getDescription());
            int category = savingView.saving.getCategory();
            savingView.setCategory(CategoryDefaults.findCategory(presenter.repository, category));
            // With no stored finish date the form starts at the current time.
            savingView.setFinishDate((savingView.saving.getFinishDate() != null ? savingView.saving.getFinishDate() : new Date()).getTime());
            // Action type 1 swaps both the hint and the content description of the description
            // field for the withdrawal text.
            if (actionType == 1) {
                String hint = savingView.activity.getResources().getString(R.string.withdraw_saving_description);
                savingView.descriptionLayout.setContentDescription(hint);
                savingView.descriptionLayout.setHint(hint);
            }
            // The field shows the absolute value, so -25.0 appears as 25.0; an amount of exactly
            // 0.0 leaves the field empty.
            if (loaded.getAmount() != 0.0) {
                savingView.amountInput.setText(String.valueOf(Math.abs(loaded.getAmount())));
            }
        }
    }

    public static int getExtraIntOrZero(Bundle params, String key) {
        // Without the containsKey check a missing key would still give 0 from getInt; the check
        // makes the fallback NO_ID explicitly.
        return params.containsKey(key) ? params.getInt(key) : NO_ID;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (savingId != NO_ID) {
            getMenuInflater().inflate(R.menu.menu_save_delete, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_save, menu);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save_button) {
            SavingFormController savingView = presenter.view;
            if (UiHelper.validatePositiveAmount(savingView.activity, savingView.amountInput, savingView.amountLayout)) {
                // A category id of 0 means none was picked: the keyboard is hidden so the snackbar
                // can be seen, and nothing is saved.
                if (savingView.categoryId == 0 && savingView.activity instanceof BaseActivity) {
                    ReminderUtils.hideKeyboard(savingView.activity);
                    SnackbarUtils.showSnackbar((BaseActivity) savingView.activity, R.string.select_category_empty);
                } else {
                    // A fresh object is built from the form; the goal id and the creation date are
                    // taken from the loaded saving. The presenter decides how it is stored.
                    Saving saving = new Saving(savingView.saving.getGoalId());
                    saving.setCreatedDate(savingView.saving.getCreatedDate());
                    // The text has already passed validatePositiveAmount, so parsing is expected
                    // to succeed; the amount is entered as a positive number.
                    saving.setAmount(Double.parseDouble(savingView.amountInput.getText().toString().trim()));
                    saving.setDescription(savingView.descriptionInput.getText().toString().trim());
                    // A selectedDate of 0 means no date was chosen, and the new saving keeps
                    // whatever finish date its constructor gives it.
                    if (savingView.selectedDate != 0L) {
                        saving.setFinishDate(new Date(savingView.selectedDate));
                    }
                    int categoryId = savingView.categoryId;
                    if (categoryId != 0) {
                        saving.setCategory(categoryId);
                    }
                    savingView.listener.onChange(saving);
                }
            }
        } else if (item.getItemId() == R.id.menu_delete_button) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
            builder.setTitle(R.string.delete_saving_title);
            builder.setMessage(R.string.delete_saving_message);
            // The numbers given to ConfirmDeleteListener and DialogActionListener choose which
            // action each listener takes; confirming hands this activity to the delete listener.
            builder.setPositiveButton(R.string.delete_dialog_confirm, new ConfirmDeleteListener(2, SavingActivity.this));
            builder.setNegativeButton(android.R.string.cancel, new DialogActionListener(3));
            builder.show();
        } else if (item.getItemId() == android.R.id.home) {

            navigateBack();
        }
        // Every branch, including the ones handled above, still ends in the base class handling,
        // whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDateChanged(long date, int dateType) {
        // Only date type 1 is handled. It carries a picked date whose time in milliseconds arrives
        // as date.
        if (dateType == 1) {
            presenter.view.setFinishDate(date);
        }
    }

    @Override
    public final void onCategorySelected(RealmObject realmObject) {
        // The cast throws ClassCastException if the listener is ever given an object that is not a
        // Category.
        final Category category = (Category) realmObject;

        presenter.view.setCategory(category);
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        // Date picker fragments attached to this activity report back through onDateChanged.
        if (fragment instanceof DatePickerFragment) {
            ((DatePickerFragment) fragment).datePickerListener = this;
        }
    }
}
