package app.ui;

import android.content.Context;

/**
 * Keeps a strong reference to the given context for as long as the holder is reachable.
 */
public final class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
