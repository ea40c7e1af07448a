/*
 * Pairs a repository with a notifier in public fields. No method here loads or notifies, so those
 * steps happen wherever the fields are used.
 */
package editor;

import saving.db.Repository;
import listener.Notifier;

/**
 * Holds a repository and a notifier: the screen loads the repository's items and hands them to the
 * notifier.
 */
public final class ListPresenter {

    public final Repository store;
    public final Notifier notifier;

    /**
     * Keeps both references as given; neither is checked for null.
     */
    public ListPresenter(Repository store, Notifier notifier) {
        this.store = store;
        this.notifier = notifier;
    }
}
