/*
 * Handles the keyboard action of a form's text field. Only IME_ACTION_DONE is consumed and moves
 * the user on: a goal form opens its date picker, and a saving form opens the category dialog.
 * Every other action returns false, so the field's default handling runs.
 */
package app.goal.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galravex.ui.fragment.CategoryDialogFragment;

/**
 * One listener serves two forms. kind 0 drives GoalFormController, and any other kind drives
 * SavingFormController.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    /**
     * Typed as Object because it holds either controller; a kind that doesn't match the owner's
     * class throws ClassCastException on the first editor action.
     */
    public final Object owner;
    public final int kind;

    public EditorActionHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (kind) {
            case 0:
                GoalFormController goalForm = (GoalFormController) owner;
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    // getClass() has no effect here beyond failing on a null owner.
                    goalForm.getClass();
                    return false;
                } else {
                    goalForm.openDatePicker();
                    return true;
                }
            default:
                SavingFormController savingForm = (SavingFormController)owner;
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    savingForm.getClass();
                    return false;
                } else {
                    CategoryDialogFragment dialog = new CategoryDialogFragment();
                    dialog.show(savingForm.activity.getSupportFragmentManager(), "DIALOG_TAG");
                    return true;
                }
        }
    }
}
