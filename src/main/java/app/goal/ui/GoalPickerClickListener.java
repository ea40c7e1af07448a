/*
 * Opens one of two pickers for the saving goal form on click. Kind 0 shows the category dialog,
 * and any other kind shows a date picker that starts from the goal's current finish date or from
 * an earlier selected date.
 */
package app.goal.ui;

import android.view.View;

import com.galravex.model.Saving;
import com.galravex.ui.fragment.CategoryDialogFragment;

/**
 * Show picker dialog's for the goal date and category
 * @see CategoryDialogFragment
 * @see DatePickerFragment
 *
 */
public final class GoalPickerClickListener implements View.OnClickListener {

    public final SavingFormController controller;

    public final int kind;

    public GoalPickerClickListener(SavingFormController controller, int dialogType) {
        kind = dialogType;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0){
            new CategoryDialogFragment().show(controller.activity.getSupportFragmentManager(), "DIALOG_TAG");
        } else {
            Saving saving = controller.saving;
            // Precedence is the saved finish date, then controller.selectedDate, and 0 is passed
            // when neither is set.
            long millis = 0L;
            if (saving != null && saving.getFinishDate() != null) {
                millis = controller.saving.getFinishDate().getTime();
            } else if (controller.selectedDate != 0L) {
                millis = controller.selectedDate;
            }
            DatePickerFragment.Companion.show(controller.activity.getSupportFragmentManager(), millis, 1);
        }
    }
}
