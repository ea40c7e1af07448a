package com.galravex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.galravex.R;
import com.galravex.model.Category;

import base.BaseRealmActivity;
import editor.ActivityGoalEditor;
import app.goal.ui.GoalFormController;
import app.goal.ui.DatePickerFragment;
import callback.CategoryListener;
import io.realm.RealmObject;

import java.util.Date;

import saving.db.CategoryRepository;
import saving.db.GoalRepository;

/**
 * Screen to create a goal, or to edit one passed in the GOAL_ID extra; dates picked in attached
 * picker fragments come back through onDateChanged, the category picked in CategoryDialogFragment
 * through onCategorySelected.
 */
public class AddEditGoalActivity extends BaseRealmActivity implements DatePickerFragment.DatePickerListener,
        CategoryListener<Category> {
    public int goalId;

    @Override
    public final void onCategorySelected(RealmObject item) {
        presenter.onCategoryChanged((Category) item);
    }

    @Override
    public final void onDateChanged(long date, int dateType) {
        switch (dateType) {
            // 1 is the goal's finish date (GoalFormController), anything else the reminder's date
            // (ReminderDateClickListener).
            case 1:
                presenter.onFinishDateSet(date);
                break;
            default:
                presenter.onReminderDateSet(date);
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled request 200 reloads the goal; there is nothing to reload while adding a new
        // goal.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 200) {
            if (goalId != DetailGoalActivity.NO_ID) {
                presenter.loadGoal(goalId);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goal);
        presenter = new ActivityGoalEditor(this, new GoalRepository(realmInstance), new CategoryRepository(realmInstance));

        // Edit mode whenever GOAL_ID is present, even if its value is 0.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("GOAL_ID")) {
            setToolbarTitle(getString(R.string.title_edit_goal));
            goalId = getIntent().getExtras().getInt("GOAL_ID");
            presenter.loadGoal(goalId);
        } else {
            setToolbarTitle(getString(R.string.title_add_goal));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save_button) {
            presenter.saveGoal();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onStart() {
        super.onStart();
        final ActivityGoalEditor presenter = (ActivityGoalEditor) this.presenter;
        final GoalFormController form = presenter.goalForm;
        // 0 means no date chosen yet, so the form defaults to the current time; a loaded or picked
        // date is kept.
        if (form.selectedDate == 0L) {
            form.showDate(new Date().getTime());
        }
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        // Each attached DatePickerFragment gets this activity as its listener, which routes its result
        // through onDateChanged.
        if (fragment instanceof DatePickerFragment) {
            ((DatePickerFragment) fragment).datePickerListener = this;
        }
    }
}
