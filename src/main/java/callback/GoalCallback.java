/*
 * Single-method callback that hands the stored goal, of type T, back to the caller.
 */
package callback;

/**
 * Called with a goal once it has been written, to act on what was stored (its reminder).
 */
public interface GoalCallback<T> {
    void call(T item);
}
