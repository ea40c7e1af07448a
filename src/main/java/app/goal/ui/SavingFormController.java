/*
 * Binds the saving form's views and keeps the state that the pickers fill in. setCategory and
 * setFinishDate update the labels and store categoryId and selectedDate for the owner to read when
 * saving. The constructor wires the description field's keyboard action and the two picker clicks,
 * each listener holding this controller, so every view must exist when it runs. listener and
 * categoryRepository are only stored here for the owner to use.
 */
package app.goal.ui;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.galravex.R;
import com.galravex.model.Category;
import com.galravex.model.Saving;

import java.text.Format;

import saving.db.CategoryRepository;
import listener.ChangeListener;
import app.ui.UiHelper;

/**
 * Controller for the form used to add, withdraw or edit a saving.
 *
 */
public final class SavingFormController {

    public final EditText descriptionInput;
    public final EditText amountInput;
    public final TextInputLayout amountLayout;
    public final TextInputLayout descriptionLayout;
    public final TextView dateView;
    public final TextView categoryView;
    /**
     * The host activity, used both to find the views and to read the string resources shown in the
     * labels.
     */
    public final AppCompatActivity activity;
    public final ChangeListener listener;

    public final CategoryRepository categoryRepository;

    /**
     * The saving this form edits. The constructor leaves it null until it is assigned from
     * outside.
     */
    public Saving saving;

    /**
     * Zero (UNSET_VALUE) means no date chosen; setFinishDate sets it.
     */
    public long selectedDate;
    /**
     * ID of the last category passed to setCategory. It stays 0 until a category is shown.
     */
    public int categoryId;

    /**
     * Marks an unset date, so a real date of exactly 0 millis reads the same as no date.
     */
    public static final int UNSET_VALUE = 0;

    /**
     * Looks up the form views on the activity, so its layout must already be set. The category and
     * date views get picker listeners of kind 0 and 1.
     */
    public SavingFormController(
            AppCompatActivity activity,
            ChangeListener<Saving> listener,
            CategoryRepository categoryRepository
    ) {
        // The shared EditorActionHandler takes kind 1 together with this controller as the way
        // this form is passed to it.
        EditorActionHandler editorActionHandler = new EditorActionHandler(1, this);
        this.activity = activity;
        this.descriptionInput = activity.findViewById(R.id.goal_description);
        this.amountInput = activity.findViewById(R.id.goal_amount);
        this.amountLayout = activity.findViewById(R.id.input_amount);
        this.descriptionLayout = activity.findViewById(R.id.input_description);
        this.dateView = activity.findViewById(R.id.goal_date);
        this.categoryView = activity.findViewById(R.id.goal_category);
        this.listener = listener;
        this.categoryRepository = categoryRepository;
        // The keyboard action of the description field goes to the handler built above.
        this.descriptionInput.setOnEditorActionListener(editorActionHandler);
        this.categoryView.setOnClickListener(new GoalPickerClickListener(this, 0));
        this.dateView.setOnClickListener(new GoalPickerClickListener(this, 1));
        // The date view always starts with the calendar icon, and nothing in this class replaces
        // it, unlike the category icon.
        UiHelper.setLeftDrawable(this.dateView, R.drawable.ic_calendar);
        // Default icons, kept until a category is shown.
        UiHelper.setLeftDrawable(this.categoryView, R.drawable.ic_question);
    }

    /**
     * Show the selected category's text and icon on the category view and remember its ID.
     *
     * @param category selected category
     */
    public void setCategory(Category category) {
        // A null category leaves the label, the icon and categoryId unchanged.
        if(category != null) {

            //text
            this.categoryView.setText(activity.getString(R.string.goal_category) + " " +
                    category.getCategoryDescription());

            //set the icon selected by the user
            UiHelper.setLeftDrawable(this.categoryView, category.getImageId());

            //category ID
            categoryId = category.getId();
        }
    }

    /**
     * Show the text of the date view with the date value found in millis
     *
     * @param millis date to be shown
     */
    public void setFinishDate(long millis) {
        // An unset value leaves the label and selectedDate as they were.
        if (millis != UNSET_VALUE) {
            // The date format is fetched from the activity on every call rather than kept in a
            // field.
            Format appropriateDateFormat = UiHelper.getDateFormat(activity);
            // The label is the add_goal_date text, one space, then the chosen millis formatted by
            // that format.
            dateView.setText(activity.getString(R.string.add_goal_date) + " "
                         + appropriateDateFormat.format(millis));
            // Kept so the date picker can reopen on this date when no saved goal has a finish
            // date.
            selectedDate = millis;
        }
    }
}
