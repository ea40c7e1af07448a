/*
 * Single-method callback; ListPresenter keeps one beside its repository.
 */
package listener;

import java.util.List;

/**
 * Receives the list that a repository loaded.
 */
public interface Notifier<T> {
    void onItemsLoaded(List<T> items);
}
