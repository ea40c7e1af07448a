/*
 * Prints the app's screens as text. follow runs the main looper and builds whichever activity the
 * current one started, and print walks the decor view, writing one line for each visible view that
 * has a label. The second start builds a fresh launcher in the same run, after the first start has
 * gone through onboarding.
 */
package com.galravex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galravex.ui.onboarding.launch.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app in Robolectric from the manifest's launcher
 * activity with the real Application, and prints what each screen shows, on the first start and
 * on the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("===== first start =====");
        Activity screen = follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        print(screen);
        // the onboarding's button leads to the home screen
        View start = screen.findViewById(R.id.button_onboarding_start);
        // Without the onboarding button, the first screen is printed once and the run goes
        // straight to the second start.
        if (start != null) {
            start.performClick();
            screen = follow(screen);
            print(screen);
        }
        System.out.println("===== second start =====");
        print(follow(Robolectric.buildActivity(LauncherActivity.class).setup().get()));
    }

    /** The screen that the given one started, if any, set up and shown. */
    private static Activity follow(Activity from) {
        // Idles so that work the screen posted, including a startActivity, has run before the next
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // When nothing was started, the same screen is returned, so callers can call follow
        // without checking first.
        if (next == null) {
            return from;
        }
        try {
            // The activity class is loaded from the intent's component name and built with that
            // intent, so the new screen sees the same extras.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return shown;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("--- " + screen.getClass().getSimpleName() + ": \"" + screen.getTitle() + "\"");
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            // An invisible view is skipped together with all its children.
            return;
        }
        String label = null;
        // EditText and CompoundButton are TextViews too, so they are tested first; a plain
        // TextView with no text prints nothing, and a clickable view with a content description
        // prints that description in parentheses.
        if (view instanceof EditText) {
            label = "[" + ((EditText) view).getText() + "] hint: " + ((EditText) view).getHint();
        } else if (view instanceof CompoundButton) {
            label = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText();
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            label = ((TextView) view).getText().toString();
        } else if (view.isClickable() && view.getContentDescription() != null) {
            label = "(" + view.getContentDescription() + ")";
        }
        if (label != null) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + label);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the parent's indent, so the output is a flat list in child order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
