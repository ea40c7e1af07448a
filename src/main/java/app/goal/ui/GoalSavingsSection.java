/*
 * Lists a goal's savings in a RecyclerView inside the given view and opens SavingActivity for a
 * tapped saving. It works like the savings list in GoalFormController, but finds the list in the
 * passed view and passes 0 for both string resource ids.
 */
package app.goal.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.R;
import com.galravex.model.Goal;
import com.galravex.model.Saving;
import com.galravex.ui.activity.SavingActivity;

import ui.adapter.SavingListAdapter;
import saving.db.CategoryRepository;
import io.realm.RealmObject;
import listener.CategoryListener;

import java.util.ArrayList;
import java.util.List;

public final class GoalSavingsSection {
    public final Activity activity;
    public final SavingListAdapter adapter;
    /**
     * Not read by this class.
     */
    public Goal goal;

    public GoalSavingsSection(FragmentActivity activity, View view, CategoryRepository categoryRepository) {
        this.activity = activity;

        List movements = new ArrayList();
        // Unlike GoalFormController, which passes two string resources, this passes 0 for both.
        this.adapter = new SavingListAdapter(movements, new SavingClickListener(), 0, 0, categoryRepository);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_saving);
        // A layout without the list leaves the adapter unattached.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(this.adapter);
        }
    }

    public final class SavingClickListener implements CategoryListener<Saving> {

        @Override
        public final void onItemClick(RealmObject object) {
            Saving saving = (Saving) object;
            Activity currentActivity = GoalSavingsSection.this.activity;
            int goalId = saving.getGoalId();
            int id = saving.getId();
            // A non-negative amount passes 0 and a negative one 1, so 0.0 gives 0 and -5.0 gives
            // 1.
            Intent intent = SavingActivity.createIntent(currentActivity, goalId, id, saving.getAmount() >= 0.0 ? 0 : 1);
            // Request code 200 matches the one GoalFormController uses for the same activity.
            GoalSavingsSection.this.activity.startActivityForResult(intent, 200);
        }
    }
}
