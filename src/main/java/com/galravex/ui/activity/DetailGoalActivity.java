/*
 * Shows one goal whose id comes from either the GOAL_ID extra or the Goal parcelable in
 * GOAL_NOTIFICATION, loaded through a FragmentGoalEditor. The menu opens AddEditGoalActivity to
 * edit it, SavingActivity for a withdrawal, or a dialog to confirm deletion. Both child screens
 * are started with request code 200, and when either returns RESULT_CANCELED the goal is loaded
 * again.
 */
package com.galravex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.galravex.R;
import com.galravex.model.Goal;

import base.BaseRealmActivity;
import editor.ConfirmDeleteListener;
import editor.DialogActionListener;
import editor.FragmentGoalEditor;
import app.ui.SnackbarUtils;

import saving.db.CategoryRepository;
import saving.db.GoalRepository;

public class DetailGoalActivity extends BaseRealmActivity {

    /**
     * Id meaning no goal; AddEditGoalActivity checks its own goalId against it before reloading.
     */
    public static final int NO_ID = 0;
    /**
     * Stays 0 when neither extra is present; then only an error snackbar shows and nothing is
     * loaded.
     */
    public int goalId;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 200) {
            presenter.loadGoal(goalId);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goal2);
        presenter = new FragmentGoalEditor(this, new GoalRepository(realmInstance), new CategoryRepository(realmInstance));

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("GOAL_ID")) {
            goalId = getIntent().getExtras().getInt("GOAL_ID");
            setToolbarTitle(getString(R.string.title_view_goal));
            presenter.loadGoal(goalId);
        } else if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("GOAL_NOTIFICATION")) {
            // The parcelable is cast to Goal only for its id; the goal is then loaded from the
            // repository, as on the GOAL_ID path.
            goalId = ((Goal) getIntent().getExtras().getParcelable("GOAL_NOTIFICATION")).getId();
            setToolbarTitle(getString(R.string.title_view_goal));
            presenter.loadGoal(goalId);
        } else {
            SnackbarUtils.showSnackbar(this, R.string.error_unknown);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The item with the save button's id, inflated from menu_edit, opens the edit form for
        // this goal.
        if (item.getItemId() == R.id.menu_save_button) {
            Intent intent = new Intent(this, AddEditGoalActivity.class);
            intent.putExtra("GOAL_ID", goalId);
            startActivityForResult(intent, 200);
        } else if (item.getItemId() == R.id.menu_delete_button) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
            builder.setTitle(R.string.delete_goal_title);
            builder.setMessage(R.string.delete_goal_message);
            // The goal is only deleted through the dialog's positive button.
            builder.setPositiveButton(R.string.delete_dialog_confirm, new ConfirmDeleteListener(1, this));
            builder.setNegativeButton(android.R.string.cancel, new DialogActionListener(2));
            builder.show();
        } else if (item.getItemId() == R.id.menu_withdraw) {
            // Opened with SavingActivity.NO_ID for the saving id; its result returns through
            // onActivityResult under request code 200.
            startActivityForResult(SavingActivity.createIntent(this, goalId, SavingActivity.NO_ID, 1), 200);
        }
        return super.onOptionsItemSelected(item);
    }
}
