/*
 * Hides the goal list's add button while the list scrolls and shows it again once scrolling stops,
 * reaching the button through the fragment it was built with.
 */
package app.goal.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class GoalListScrollListener extends RecyclerView.OnScrollListener {
    public final GoalListFragment fragment;

    public GoalListScrollListener(GoalListFragment goalListFragment) {
        this.fragment = goalListFragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Idle is the only state that brings the button back.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.addButton.show();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Read as dy > 0 || (dy < 0 && shown): any downward scroll hides it, an upward one only
        // while it is shown.
        if (dy > 0 || dy < 0 && fragment.addButton.isShown()) {
            fragment.addButton.hide();
        }
    }
}
