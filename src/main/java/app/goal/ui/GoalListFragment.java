/*
 * Splits all stored goals into active and achieved groups and shows them in one RecyclerView as
 * header rows followed by goal rows. onAttach takes the host's ItemClickListener, and onCreate
 * builds a ListPresenter over a GoalRepository, along with the adapter. onCreateView wires the
 * views. Each onResume loads every goal and passes the list to goalsCallback, which rebuilds the
 * adapter's rows and switches between the list and the empty layout. The callback and the scroll
 * listener share the fragment's public view and adapter fields, which onCreateView fills before
 * onResume runs.
 */
package app.goal.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galravex.R;
import com.galravex.model.Goal;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.action.ClickListener;
import app.base.RealmHost;
import editor.ListPresenter;
import listener.ItemClickListener;
import listener.Notifier;
import progress.GoalProgress;
import app.ui.UiHelper;
import saving.db.CategoryRepository;
import saving.db.GoalRepository;
import ui.adapter.GoalListAdapter;

/**
 * Lists goals in two sections, active and achieved, each under a header row. The host context must
 * implement ItemClickListener.
 */
public class GoalListFragment extends Fragment {
    public static final int NO_GOAL_ID = 0;
    public RecyclerView recyclerView;
    public RelativeLayout emptyLayout;
    public FloatingActionButton addButton;
    public GoalListAdapter adapter;
    public ItemClickListener listener;

    /**
     * Pairs the repository, used as store, with goalsCallback, used as notifier; onResume reads
     * both fields directly.
     */
    public ListPresenter goalLoader;

    /**
     * Rebuilds every row from scratch on each load, so calling it again replaces the rows rather
     * than appending to them.
     */
    public final Notifier<Goal> goalsCallback = new Notifier<Goal>() {

        @Override
        public void onItemsLoaded(List<Goal> goals) {
            final ArrayList<Goal> activeGoalList = new ArrayList<>();
            final ArrayList<Goal> achievedGoalList = new ArrayList<>();

            if(goals!=null){
                for (Iterator<Goal> iterator = goals.iterator(); iterator.hasNext(); ) {
                    Goal goal = iterator.next();
                    GoalProgress goalProgress = UiHelper.computeGoalProgress(goal);
                    // A goal counts as achieved once its current amount reaches its total: with
                    // total 100, current 100 is achieved and current 99 is active.
                    if (goalProgress.total <= goalProgress.current) {
                        achievedGoalList.add(goal);
                    } else {
                        activeGoalList.add(goal);
                    }
                }
            }
            // A null goal list leaves both groups empty, which still yields one achievement header
            // and shows the empty layout.
            adapter.rows.clear();
            adapter.notifyDataSetChanged();

            // The active header is added only when there are active goals, so with none the active
            // section is left out entirely and header_saving_empty is never used.
            if (activeGoalList.size() > 0) {
                addHeader(R.string.header_goals, R.string.header_saving_empty, activeGoalList);
                adapter.rows.addAll(toGoalItems(GoalListFragment.this, activeGoalList));
                adapter.notifyDataSetChanged();
            }

            // The achievement header is always added, using the empty text when nothing is
            // achieved yet.
            addHeader(R.string.header_achievement, R.string.header_achievement_empty, achievedGoalList);
            if (achievedGoalList.size() > 0) {
                adapter.rows.addAll(toGoalItems(GoalListFragment.this, achievedGoalList));
                adapter.notifyDataSetChanged();
            }

            // The empty layout replaces the list only when there are no goals at all, even though
            // the achievement header row was added above.
            if (activeGoalList.size() == 0 && achievedGoalList.size()==0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }

        // Picks the header text by whether the group has goals; header rows carry a null goal.
        public void addHeader(int header, int emptyHeader, ArrayList<Goal> goalList) {
            if (goalList.size() > 0) {
                adapter.rows.add(new GoalListAdapter.GoalRow(null, header));
                adapter.notifyDataSetChanged();
            } else {
                adapter.rows.add(new GoalListAdapter.GoalRow(null, emptyHeader));
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Goal rows carry their goal and 0 where header rows carry a string resource.
     */
    public static ArrayList<GoalListAdapter.GoalRow> toGoalItems(GoalListFragment fragment, ArrayList<Goal> goals) {
        final ArrayList<GoalListAdapter.GoalRow> rows = new ArrayList<>();

        for (Goal goal : goals) {
            rows.add(new GoalListAdapter.GoalRow(goal, 0));
        }

        return rows;
    }

    /**
     * Constructor を定義しているのが重要
     */
    public GoalListFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a context that is not an ItemClickListener fails at once with a
        // RuntimeException.
        if (context instanceof ItemClickListener) {
            listener = (ItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with onCreateOptionsMenu clearing the menu, this removes every menu item while
        // the list is shown.
        setHasOptionsMenu(true);

        // The host activity must implement RealmHost; the same Realm backs both repositories.
        Realm realm = ((RealmHost) getActivity()).getRealm();
        final GoalRepository goalRepository = new GoalRepository(realm);

        goalLoader = new ListPresenter(goalRepository, goalsCallback);

        // The listener passed here was set in onAttach, which runs before onCreate.
        adapter = new GoalListAdapter(new ArrayList<GoalListAdapter.GoalRow>(), listener, new CategoryRepository(realm));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goal_list, container, false);

        emptyLayout = view.findViewById(R.id.layout_empty_goal);
        addButton = view.findViewById(R.id.button_add_goal);
        // A layout without the button or the list simply skips that wiring.
        if(addButton!=null){
            addButton.setOnClickListener(new ClickListener(5, this));
        }

        // Set the adapter
        recyclerView = view.findViewById(R.id.recycler_view_goals);
        if (recyclerView != null) {
            Context context = view.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            // Hides addButton while the list scrolls and shows it again when scrolling stops.
            recyclerView.addOnScrollListener(new GoalListScrollListener(this));
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every goal on each resume, so changes made while the fragment was paused appear
        // when it returns.
        List<Goal> goals = goalLoader.store.loadAll();
        goalLoader.notifier.onItemsLoaded(goals);
    }
}
