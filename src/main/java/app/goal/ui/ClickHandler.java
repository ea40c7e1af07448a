/*
 * Click listener whose behaviour is picked by kind: 0 shows the category dialog on the owning
 * form's activity, and any other value opens that form's date picker.
 */
package app.goal.ui;

import android.view.View;

import com.galravex.ui.fragment.CategoryDialogFragment;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final GoalFormController owner;

    public ClickHandler(GoalFormController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CategoryDialogFragment dialog = new CategoryDialogFragment();
                // EditorActionHandler shows its category dialog under the same tag.
                dialog.show(owner.activity.getSupportFragmentManager(), "DIALOG_TAG");
                break;
            default:
                owner.openDatePicker();
                break;
        }

    }
}
