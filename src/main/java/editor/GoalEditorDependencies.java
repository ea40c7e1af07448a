package editor;

import saving.db.Repository;
import listener.Notifier;

/**
 * Holds a repository and a notifier.
 */
public final class GoalEditorDependencies {

    public final Repository store;
    public final Notifier notifier;

    /**
     * Keeps both references as given; neither is checked for null.
     */
    public GoalEditorDependencies(Repository store, Notifier notifier) {
        this.store = store;
        this.notifier = notifier;
    }
}
