package app.provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the programmatic triggers, which tell their listener of each event triggered.
 */
public final class ProgramaticContextualTriggers {
    public interface Listener {
        void onEventTrigger(String trigger);
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
