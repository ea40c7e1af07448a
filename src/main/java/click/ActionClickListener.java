/*
 * Shared click listener in which kind picks the action and target is the object that action needs.
 * Only kind 4 does anything here.
 */
package click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galravex.ui.activity.AddEditCategoryActivity;

/**
 * Click listener of several screens' buttons; kind tells which.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // 4: the category list's add button opens the category form with no id, to add one
            case 4:
                // For kind 4 the target must be an Activity, or this cast throws
                // ClassCastException.
                Activity activity = (Activity) target;
                activity.startActivity(new Intent(activity, AddEditCategoryActivity.class));
                break;
            // Any other kind makes the click do nothing.
            default:
                break;
        }
    }
}
