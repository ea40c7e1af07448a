/*
 * Builds the goal detail pager in its constructor. The activity's layout must already contain
 * view_pager_goal and tab_layout_goal, or findViewById returns null and setAdapter throws.
 */
package app.goal.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.galravex.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Puts a GoalPagerAdapter (summary and savings tabs) on the pager of activity_edit_goal2, with its
 * tabs.
 */
public final class GoalDetailTabs {
    public final GoalPagerAdapter adapter;

    public GoalDetailTabs(AppCompatActivity activity) {
        adapter = new GoalPagerAdapter(activity, activity.getSupportFragmentManager());
        ViewPager pager = activity.findViewById(R.id.view_pager_goal);
        // The adapter must be set before setupWithViewPager, which creates one tab for each
        // adapter page from the page titles.
        pager.setAdapter(adapter);
        ((TabLayout) activity.findViewById(R.id.tab_layout_goal)).setupWithViewPager(pager);
    }
}
