/*
 * Hides the add-saving button while a list scrolls and shows it again once scrolling stops.
 */
package app.goal.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
    public final AddSavingController holder;

    public ScrollVisibilityListener(AddSavingController holder) {
        this.holder = holder;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            this.holder.addButton.show();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // && binds tighter than ||, so any downward scroll (dy > 0) hides the button, while an
        // upward one hides it only if it is shown; dy of 0 does nothing.
        if (dy > 0 || dy < 0 && this.holder.addButton.isShown()) {
            this.holder.addButton.hide();
        }
    }
}
