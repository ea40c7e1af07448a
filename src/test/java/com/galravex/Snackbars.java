/*
 * Sets SnackbarManager's static snackbarManager field to null through reflection, dropping the
 * shared instance along with every snackbar queued in it.
 */
package com.galravex;

import org.robolectric.util.ReflectionHelpers;

/**
 * Material's snackbar queue is one object for the whole test run: a snackbar that an earlier
 * test left showing, its screen gone, would hold back every later one. Tests that read snackbars
 * start with a fresh queue.
 */
public final class Snackbars {

    public static void reset() {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Snackbars.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }
}
