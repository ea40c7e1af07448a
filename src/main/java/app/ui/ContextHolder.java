/*
 * Holds an Android Context in a public field as an AppContext.
 */
package app.ui;

import android.content.Context;

import data.AppContext;

public final class ContextHolder implements AppContext {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
