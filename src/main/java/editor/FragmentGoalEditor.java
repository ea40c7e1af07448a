/*
 * Goal editor for the tabbed goal detail screen, where nothing is edited in place. The date,
 * category and save callbacks do nothing. Loading a goal only points the pager adapter at its id
 * and refreshes the tabs. ConfirmDeleteListener reaches goalStore and the activity through this
 * class when deleting a goal.
 */
package editor;

import app.goal.ui.GoalDetailTabs;

import com.galravex.model.Category;
import com.galravex.model.Goal;

import androidx.appcompat.app.AppCompatActivity;
import saving.db.CategoryRepository;
import saving.db.GoalRepository;
import app.goal.ui.GoalPagerAdapter;

public final class FragmentGoalEditor extends BaseGoalEditor {

    public final GoalDetailTabs tabs;

    public FragmentGoalEditor(AppCompatActivity activity, GoalRepository goalStore,
                       CategoryRepository categoryRepository) {
        super(activity, goalStore, categoryRepository);

        tabs = new GoalDetailTabs(activity);
    }


    @Override
    public void onCategoryChanged(Category category) {
    }

    @Override
    public void onFinishDateSet(long timestamp) {
    }

    @Override
    public void onReminderDateSet(long timestamp) {
        // nothing to update on this screen
    }

    /*
     * Goal list
     */
    @Override
    public void loadGoal(int id) {
        // findGoal's result is not null-checked, so id must name a stored goal.
        Goal goal = goalStore.findGoal(id);
        GoalPagerAdapter adapter = tabs.adapter;
        adapter.goalId = goal.getId();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void saveGoal() {

    }
}
