/*
 * Shows the savings recorded for one goal in an edit-screen tab. onCreate reads the goal id from
 * the fragment arguments. onCreateView then looks the goal up through a repository on the host
 * activity's Realm, hands it to a GoalSavingsSection and copies its savings into that section's
 * list adapter. The host activity must implement RealmHost, and onCreate must run first so goalId
 * is set.
 */
package app.goal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galravex.R;
import com.galravex.model.Goal;
import com.galravex.model.Saving;

import io.realm.Realm;
import io.realm.RealmList;

import app.action.ClickListener;
import app.base.RealmHost;
import saving.db.CategoryRepository;
import saving.db.GoalRepository;
import ui.adapter.SavingListAdapter;

public class EditGoalSavingsFragment extends Fragment {
    public static final int NO_GOAL_ID = 0;

    public int goalId;
    public GoalRepository goalRepository;

    /**
     * Constructor を定義しているのが重要
     */
    public EditGoalSavingsFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // Bundle.getInt returns 0 when the key is absent, the same value as NO_GOAL_ID.
        goalId = arguments.getInt("ARG_GOAL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Realm realm = ((RealmHost)getActivity()).getRealm();

        goalRepository = new GoalRepository(realm);

        View view = inflater.inflate(R.layout.activity_edit_goal_savings_tab, container, false);

        GoalSavingsSection section = new GoalSavingsSection(
                getActivity(),
                view,
                new CategoryRepository(realm)
        );

        // The found goal is also stored in section.goal, shared with the section that receives the
        // add-button clicks.
        Goal goal = section.goal = goalRepository.findGoal(goalId);

        FloatingActionButton button = view.findViewById(R.id.button_add_saving);
        // The add button gets a listener only for a found goal with a non-zero id, and only when
        // the layout contains the button.
        if(goal != null && goal.getId() != 0 && button!=null){
            button.setOnClickListener(new ClickListener(6, section));
        }

        SavingListAdapter savingListAdapter = section.adapter;
        RealmList<Saving> savings = goal.getSavings();
        // The adapter list is cleared first so a recreated view does not show each saving twice; a
        // goal with null savings leaves the list empty.
        savingListAdapter.items.clear();
        if (savings != null) {
            savingListAdapter.items.addAll(savings);
        }
        savingListAdapter.notifyDataSetChanged();

        return view;
    }
}
