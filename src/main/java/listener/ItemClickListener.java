/*
 * GoalListAdapter calls it only when a listener was given.
 */
package listener;

import io.realm.RealmObject;

/**
 * Receives the goal row that was tapped in the goal list; the list's host implements it.
 */
public interface ItemClickListener<T> {
    void onGoalClicked(RealmObject goal);
}
