package r8;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the programmatic triggers, which tell their listener of each event triggered.
 */
public final class h0_2 {
    public interface Listener {
        void onEventTrigger(String trigger);
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
