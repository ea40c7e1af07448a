/*
 * Owns the activity's fragment_container. Each navigation replaces the container's content with a
 * fresh fragment, records that fragment as current and sets the title. The constructor wires the
 * two buttons when the layout has them.
 */
package navigation;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galravex.R;

import app.goal.ui.GoalListFragment;
import app.goal.ui.SettingsFragment;

/**
 * Switches the home screen's container between the goal list and settings, through the two
 * navigation buttons of activity_main or a direct call, and titles the screen.
 */
public final class FragmentNavigator {
    public final AppCompatActivity activity;
    public Fragment currentFragment;

    public FragmentNavigator(AppCompatActivity activity) {
        this.activity = activity;
        // findViewById runs in the constructor, so the activity's content view must already be
        // set.
        View goals = activity.findViewById(R.id.button_navigation_goals);
        // A layout without this button is allowed; the check just skips wiring it.
        if (goals != null) {
            // Each tap builds a new fragment, so the list is rebuilt rather than kept.
            goals.setOnClickListener(v -> navigateTo(R.string.title_goal, new GoalListFragment()));
        }
        View settings = activity.findViewById(R.id.button_navigation_settings);
        if (settings != null) {
            settings.setOnClickListener(v -> navigateTo(R.string.title_settings, new SettingsFragment()));
        }
    }

    public void navigateTo(int titleResId, Fragment fragment) {
        // replace drops whatever fragment held the container, and commit only schedules the
        // change.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
        // The fragment is recorded at once, before the scheduled transaction has run.
        currentFragment = fragment;
        activity.setTitle(titleResId);
    }
}
