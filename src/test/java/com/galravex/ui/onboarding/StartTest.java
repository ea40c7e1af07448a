/*
 * Follows the app's first and second start. On the first launch, the launcher finishes itself,
 * starts onboarding and seeds 12 categories. Onboarding's start button opens the home screen, and
 * every later launch goes straight there.
 */
package com.galravex.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galravex.R;
import com.galravex.model.Category;
import com.galravex.ui.activity.MainActivity;
import com.galravex.ui.onboarding.launch.LauncherActivity;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent launch() {
        // Each launch builds a new launcher that finishes at once; the activity it started is
        // returned so its target class can be checked.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstStartGoesThroughOnboardingAndTheNextStraightHome() {
        Intent first = launch();
        assertEquals(OnboardingActivity.class.getName(), first.getComponent().getClassName());
        // The first launch has already seeded the categories, before onboarding runs.
        assertEquals(12, Realm.getDefaultInstance().where(Category.class).count());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, first).setup().get();
        onboarding.findViewById(R.id.button_onboarding_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());

        // The second launch skips onboarding, so tapping start is remembered beyond the onboarding
        // activity itself.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
