/*
 * Click handler for adding a saving from a goal's summary: it opens SavingActivity for the goal
 * and waits for its result.
 */
package ui.adapter;

import android.view.View;

import com.galravex.model.Goal;
import com.galravex.ui.activity.SavingActivity;

import app.goal.ui.AddSavingController;

/**
 * The summary tab's add button (kind 5): opens the saving screen to add a saving to the goal, for
 * result 200.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final AddSavingController controller;
    public final Goal goal;

    public ActionClickListener(int kind, AddSavingController controller, Goal goal) {
        this.kind = kind;
        this.controller = controller;
        this.goal = goal;
    }

    @Override
    public void onClick(View view) {
        // Request code 200 identifies this launch when the result returns to the controller's
        // activity.
        controller.activity.startActivityForResult(
                SavingActivity.createIntent(controller.activity, goal.getId(), SavingActivity.NO_ID, 0), 200);
    }
}
