/*
 * Holds the add-saving button found in the given view, with the activity and category repository
 * it was built with. ScrollVisibilityListener reads addButton to hide and show it while a list
 * scrolls.
 */
package app.goal.ui;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galravex.R;

import androidx.appcompat.app.AppCompatActivity;
import ui.adapter.GoalSummaryAdapter;
import saving.db.CategoryRepository;

public final class AddSavingController{
    /**
     * Not final and not set in the constructor, so it stays null until something assigns it.
     */
    public GoalSummaryAdapter adapter;
    public final FloatingActionButton addButton;
    public final CategoryRepository categoryRepository;
    public final AppCompatActivity activity;

    public AddSavingController(AppCompatActivity activity, View view, CategoryRepository categoryRepository) {
        this.activity = activity;
        // The lookup searches only the passed view, so the button must be inside that view's
        // hierarchy or this field is null.
        this.addButton = view.findViewById(R.id.button_add_saving);
        this.categoryRepository = categoryRepository;
    }
}
