/*
 * Builds the summary tab for one goal. onCreate reads the goal id and, when the host is a
 * RealmHost, creates the repository. onCreateView looks up the goal, sets the toolbar title from
 * its description and shows three fixed summary rows in a RecyclerView. An AddSavingController
 * holds the add button and the category repository, and it receives the adapter once that is
 * built. onCreateView expects the host to be both an AppCompatActivity and a RealmHost.
 */
package app.goal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.R;
import com.galravex.model.Goal;

import io.realm.Realm;

import java.util.ArrayList;

import app.base.RealmHost;
import saving.db.CategoryRepository;
import saving.db.GoalRepository;
import ui.adapter.ActionClickListener;
import ui.adapter.GoalSummaryAdapter;

public class GoalSummaryFragment extends Fragment {
    public static final int NO_GOAL_ID = 0;

    public int goalId;
    public GoalRepository goalRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // A missing ARG_GOAL reads as 0, the same value as NO_GOAL_ID.
        goalId = arguments.getInt("ARG_GOAL");

        if (getActivity() instanceof RealmHost) {
            Realm realm = ((RealmHost) getActivity()).getRealm();

            goalRepository = new GoalRepository(realm);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_goal_summary_tab, container, false);

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        AddSavingController addSavingController = new AddSavingController(
                activity,
                view,
                new CategoryRepository(((RealmHost)getActivity()).getRealm())
        );

        Goal goal = goalRepository.findGoal(goalId);

        if (getActivity() instanceof RealmHost) {
            if (!TextUtils.isEmpty(goal.getDescription())) {
                // Upper-cases only the first character, so "vacation fund" becomes "Vacation
                // fund"; the isEmpty check keeps substring(0, 1) from running on an empty
                // description.
                String titleText = goal.getDescription().substring(0, 1).toUpperCase() +
                        goal.getDescription().substring(1);

                ((RealmHost) getActivity()).setToolbarTitle(titleText);
            }
        }

        ArrayList<GoalSummaryAdapter.SummaryItem> summaryItems = new ArrayList<>();
        // There are always three rows, keyed 0, 1 and 2, whatever the goal holds.
        summaryItems.add(new GoalSummaryAdapter.SummaryItem(0));
        summaryItems.add(new GoalSummaryAdapter.SummaryItem(1));
        summaryItems.add(new GoalSummaryAdapter.SummaryItem(2));

        // Only a goal with a non-zero id gets an add-button listener, and ActionClickListener
        // receives the goal along with the controller.
        if (goal.getId() != NO_GOAL_ID) {
            View addButton = addSavingController.addButton;
            if (addButton != null) {
                addButton.setOnClickListener(new ActionClickListener(5, addSavingController, goal));
            }
        }

        // The adapter needs the controller's category repository, so the controller is built first.
        // The adapter is handed back to the controller below.
        GoalSummaryAdapter goalSummaryAdapter = new GoalSummaryAdapter(
                activity,
                summaryItems,
                goal,
                addSavingController.categoryRepository
        );

        addSavingController.adapter = goalSummaryAdapter;

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_summary);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(goalSummaryAdapter);
            // The scroll listener receives the controller, which holds the add button.
            recyclerView.addOnScrollListener(new ScrollVisibilityListener(addSavingController));
        }

        // Keeps the soft keyboard hidden whenever this tab's window gains focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return view;
    }
}
