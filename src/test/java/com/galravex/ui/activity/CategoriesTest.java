/*
 * Checks the category screens end to end: the manage list reached from settings, the add and edit
 * category form, its delete rules, and the category picker dialog shared by the goal and saving
 * forms. A fresh default Realm holds twelve default categories; user categories are stored with id
 * 14 and marked deletable before a screen opens. The rows helper lays each RecyclerView out at a
 * fixed size so its children exist to read or tap, and names and pick build on it. Results are
 * read back from Realm, from snackbar text, from input-layout errors and from the next started
 * intent.
 */
package com.galravex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galravex.R;
import com.galravex.Snackbars;
import com.galravex.model.Category;
import com.galravex.model.Goal;
import com.galravex.model.Saving;
import com.galravex.ui.fragment.CategoryDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import app.ui.PreferenceActionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * String ids of the twelve defaults in the order the list and the picker show them; indexes
     * match row positions, so row 2 is health and row 7 is gift.
     */
    private static final int[] DEFAULT_NAMES = {R.string.category_transport, R.string.category_going_out,
            R.string.category_health, R.string.category_grocery, R.string.category_holidays,
            R.string.category_children, R.string.category_education, R.string.category_gift,
            R.string.category_shopping, R.string.category_sport, R.string.category_leisure,
            R.string.category_saving};

    private Context context;
    private Realm realm;

    @Before
    public void setUp() {
        Snackbars.reset();
        context = ApplicationProvider.getApplicationContext();
        realm = Realm.getDefaultInstance();
    }

    /** Settings' manage-categories preference starts the list; it shows in the premium settings. */
    private ActivityController<ManageCategoriesActivity> openList() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onPreferenceClick receives null here and still starts ManageCategoriesActivity, which
        // next then confirms.
        new PreferenceActionListener(home, PreferenceActionListener.MANAGE_CATEGORIES_MENU).onPreferenceClick(null);
        return Robolectric.buildActivity(ManageCategoriesActivity.class, next(home, ManageCategoriesActivity.class)).setup();
    }

    /**
     * Takes the intent the activity started last and fails unless it targets the expected class,
     * so each step checks which screen it opened.
     */
    private static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private AddEditCategoryActivity openForm(int categoryId) {
        // The category id goes in the CATEGORY_ID extra, which the form uses to load the category
        // for editing or deleting.
        Intent intent = new Intent(context, AddEditCategoryActivity.class).putExtra("CATEGORY_ID", categoryId);
        return Robolectric.buildActivity(AddEditCategoryActivity.class, intent).setup().get();
    }

    private static List<View> rows(RecyclerView list) {
        // Exact 480 by 8000 specs followed by layout give the list enough height to create a child
        // for every row, so child index equals adapter position for the thirteen rows used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            // Each row view is itself a TextView holding the category name.
            names.add(((TextView) row).getText().toString());
        }
        return names;
    }

    private List<String> defaultNames() {
        List<String> names = new ArrayList<>();
        for (int id : DEFAULT_NAMES) {
            names.add(context.getString(id));
        }
        return names;
    }

    private static void pickIcon(AppCompatActivity form, int position) {
        // Tapping an icon row selects that icon; the tests expect position 12 to be stored as icon
        // id 11 and position 0 as icon id 1.
        rows(form.findViewById(R.id.icon_recycler_view)).get(position).performClick();
    }

    private static void type(Activity form, String description) {
        ((TextView) form.findViewById(R.id.category_description)).setText(description);
    }

    private static String snackbar(Activity activity) {
        ShadowLooper.idleMainLooper();
        // Looked up from the window's decor view and null when no snackbar shows; unlike the goal
        // form helper it does not wait for the snackbar to time out.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Stores a deletable user category under id 14, the same id the add test expects a new
     * category to get, and returns that id.
     */
    private int storeUserCategory(String description, int iconId) {
        Category category = new Category();
        category.setId(14);
        category.setDescription(description);
        category.setIconId(iconId);
        category.setDeletable(true);
        realm.executeTransaction(r -> r.insertOrUpdate(category));
        return 14;
    }

    @Test
    public void freshStoreListsTheTwelveDefaultsByName() {
        ManageCategoriesActivity list = openList().get();
        assertEquals(defaultNames(), names(list.categoryRecyclerView));
    }

    @Test
    public void addingRentStoresItWithTheNextIdAndListsIt() {
        ActivityController<ManageCategoriesActivity> listController = openList();
        ManageCategoriesActivity list = listController.get();
        list.findViewById(R.id.button_add_category).performClick();
        AddEditCategoryActivity form = Robolectric.buildActivity(AddEditCategoryActivity.class,
                next(list, AddEditCategoryActivity.class)).setup().get();
        assertEquals(context.getString(R.string.title_add_category), form.getSupportActionBar().getTitle());

        // The surrounding spaces are trimmed on save, so the stored description is "Rent".
        type(form, " Rent ");
        pickIcon(form, 12);
        shadowOf(form).clickMenuItem(R.id.menu_save_button);

        assertTrue(form.isFinishing());
        Category rent = realm.where(Category.class).equalTo("id", 14).findFirst();
        assertEquals("Rent", rent.getCategoryDescription());
        assertEquals(11, rent.getIconId());
        assertTrue(rent.isDeletable());
        // Taking the list through stop and restart makes it reload, so the new category appears at
        // row 12, after the twelve defaults.
        listController.pause().stop().restart().resume();
        assertEquals("Rent", names(list.categoryRecyclerView).get(12));
    }

    @Test
    public void savingRefusesAnEmptyDescriptionAndAMissingIcon() {
        AddEditCategoryActivity form = Robolectric.buildActivity(AddEditCategoryActivity.class,
                new Intent(context, AddEditCategoryActivity.class)).setup().get();
        // With nothing typed, the description input layout carries the empty-field error.
        shadowOf(form).clickMenuItem(R.id.menu_save_button);
        assertEquals(context.getString(R.string.error_field_empty),
                ((TextInputLayout) form.findViewById(R.id.input_description)).getError());

        type(form, "Rent");
        shadowOf(form).clickMenuItem(R.id.menu_save_button);
        // With a description but no icon, the form refuses by snackbar and stays open, and the
        // store still holds only the twelve defaults.
        assertEquals(context.getString(R.string.category_error_no_icon_selected), snackbar(form));
        assertFalse(form.isFinishing());
        assertEquals(12, realm.where(Category.class).count());
    }

    @Test
    public void editingFromTheListRenamesTheCategoryAndSetsItsIcon() {
        storeUserCategory("Rent", 0);
        ManageCategoriesActivity list = openList().get();
        // Row 12 is the user category stored above, the first row after the defaults.
        rows(list.categoryRecyclerView).get(12).performClick();
        Intent edit = next(list, AddEditCategoryActivity.class);
        AddEditCategoryActivity form = Robolectric.buildActivity(AddEditCategoryActivity.class, edit).setup().get();
        TextView description = form.findViewById(R.id.category_description);
        assertEquals("Rent", description.getText().toString());

        type(form, "Home rent");
        pickIcon(form, 0);
        shadowOf(form).clickMenuItem(R.id.menu_save_button);

        assertTrue(form.isFinishing());
        Category stored = realm.where(Category.class).equalTo("id", 14).findFirst();
        assertEquals("Home rent", stored.getCategoryDescription());
        assertEquals(1, stored.getIconId());
        assertTrue(stored.isDeletable());
        // The edit changed the existing row in place: it is still deletable and the count stays at
        // thirteen.
        assertEquals(13, realm.where(Category.class).count());
    }

    @Test
    public void deletingAsksThenRemovesAFreeCategory() {
        int id = storeUserCategory("Rent", 11);
        AddEditCategoryActivity form = openForm(id);
        shadowOf(form).clickMenuItem(R.id.menu_delete_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation dialog reuses the delete_goal_title string as its title.
        assertEquals(context.getString(R.string.delete_goal_title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(realm.where(Category.class).equalTo("id", id).findFirst());
        assertTrue(form.isFinishing());
    }

    @Test
    public void deletingIsRefusedForADefaultOrACategoryInUse() {
        // Category 1 is a default, so deleting it is refused with the default-category message.
        assertEquals(context.getString(R.string.category_error_default_can_not_be_deleted), refusedDelete(1));

        int id = storeUserCategory("Rent", 11);
        Goal goal = new Goal();
        goal.setId(1);
        goal.setCategory(id);
        // A goal that references the category blocks deletion with the has-goals message.
        realm.executeTransaction(r -> r.insertOrUpdate(goal));
        assertEquals(context.getString(R.string.category_error_has_goals), refusedDelete(id));

        // Moving the goal to category 2 lifts that block, so the saving that now references the
        // category gives the has-savings message instead.
        goal.setCategory(2);
        Saving saving = new Saving(1);
        saving.setId(1);
        saving.setCategory(id);
        realm.executeTransaction(r -> {
            r.insertOrUpdate(goal);
            r.insertOrUpdate(saving);
        });
        assertEquals(context.getString(R.string.category_error_has_savings), refusedDelete(id));
    }

    /**
     * A refused delete shows no confirmation dialog, leaves the category stored, and gives the
     * reason by snackbar, whose text is returned.
     */
    private String refusedDelete(int id) {
        AddEditCategoryActivity form = openForm(id);
        shadowOf(form).clickMenuItem(R.id.menu_delete_button);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, realm.where(Category.class).equalTo("id", id).count());
        return snackbar(form);
    }

    @Test
    public void pickingACategoryInTheDialogReachesTheGoalForm() {
        AddEditGoalActivity goalForm = Robolectric.buildActivity(AddEditGoalActivity.class,
                new Intent(context, AddEditGoalActivity.class)).setup().get();
        assertEquals(context.getString(R.string.goal_category) + " " + context.getString(R.string.category_health),
                pick(goalForm, 2));
    }

    @Test
    public void pickingACategoryInTheDialogReachesTheSavingForm() {
        // The saving form is opened for goal 1, so that goal is stored first.
        Goal goal = new Goal();
        goal.setId(1);
        goal.setAmount(200);
        realm.executeTransaction(r -> r.insertOrUpdate(goal));
        SavingActivity savingForm = Robolectric.buildActivity(SavingActivity.class,
                SavingActivity.createIntent(context, 1, SavingActivity.NO_ID, 0)).setup().get();
        assertEquals(context.getString(R.string.goal_category) + " " + context.getString(R.string.category_gift),
                pick(savingForm, 7));
    }

    /** Opens the picker from the form's category row, taps a row, and gives what the row shows. */
    private String pick(AppCompatActivity form, int position) {
        TextView categoryRow = form.findViewById(R.id.goal_category);
        categoryRow.performClick();
        ShadowLooper.idleMainLooper();
        // The picker is a CategoryDialogFragment added under DIALOG_TAG, and it lists the defaults
        // in the same order as the manage list.
        CategoryDialogFragment dialog = (CategoryDialogFragment) form.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG");
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view_category);
        assertEquals(defaultNames(), names(list));
        rows(list).get(position).performClick();
        ShadowLooper.idleMainLooper();
        // Picking a row dismisses the dialog and writes the goal_category label, a space and the
        // chosen name into the form's row.
        assertNull(form.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG"));
        return categoryRow.getText().toString();
    }
}
