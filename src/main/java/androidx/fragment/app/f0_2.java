package androidx.fragment.app;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.galravex.R;
import com.google.android.material.tabs.TabLayout;

import app.goal.ui.GoalPagerAdapter;

/**
 * The app's own goal-detail binder, kept under the name R8 gave it (not a library class): puts a
 * GoalPagerAdapter (summary and savings tabs) on the pager of activity_edit_goal2, with its tabs.
 * Its field p holds the adapter.
 */
public final class f0_2 {
    public final GoalPagerAdapter p;

    public f0_2(AppCompatActivity activity) {
        p = new GoalPagerAdapter(activity, activity.getSupportFragmentManager());
        ViewPager pager = activity.findViewById(R.id.view_pager_goal);
        pager.setAdapter(p);
        ((TabLayout) activity.findViewById(R.id.tab_layout_goal)).setupWithViewPager(pager);
    }
}
