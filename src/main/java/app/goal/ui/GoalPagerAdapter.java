/*
 * Supplies the two tabs of a goal screen: position 0 is a GoalSummaryFragment and position 1 an
 * EditGoalSavingsFragment, both given goalId under the ARG_GOAL argument. instantiateItem keeps
 * the position 0 fragment in goalFragment. getItemPosition returns POSITION_NONE for every item,
 * so a data change recreates both pages and they pick up the current goalId.
 */
package app.goal.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galravex.R;

public final class GoalPagerAdapter  extends FragmentPagerAdapter {
    public int[] titleResIds;
    public final Context context;
    /**
     * Read only when getItem builds a fragment, so it must be set before the pages are created or
     * refreshed.
     */
    public int goalId;
    public GoalSummaryFragment goalFragment;

    public GoalPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.titleResIds = new int[]{ R.string.tab_title_goal, R.string.tab_title_savings };
        this.context = context;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // position must be 0 or 1; titleResIds has two entries, matching getCount.
        return this.context.getString(this.titleResIds[position]);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem may return a fragment the fragment manager already holds instead
        // of one from getItem, which is why the reference is captured here and not in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            this.goalFragment = (GoalSummaryFragment) fragment;
        }

        return fragment;
    }

    @Override
    public final Fragment getItem(int position) {
        // Any position other than 0 gives the savings fragment.
        if (position == 0) {
            GoalSummaryFragment goalSummaryFragment = new GoalSummaryFragment();
            Bundle args = new Bundle();
            args.putInt("ARG_GOAL", goalId);
            goalSummaryFragment.setArguments(args);
            return goalSummaryFragment;
        } else {
            EditGoalSavingsFragment editGoalSavingsFragment = new EditGoalSavingsFragment();
            Bundle args = new Bundle();
            args.putInt("ARG_GOAL", goalId);
            editGoalSavingsFragment.setArguments(args);
            return editGoalSavingsFragment;
        }
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE is the pager adapter's marker for an item that is no longer present, so
        // notifyDataSetChanged rebuilds both pages.
        return POSITION_NONE;
    }
}
