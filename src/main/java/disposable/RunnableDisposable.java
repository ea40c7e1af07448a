/*
 * Wraps a Runnable as a Disposable that runs it at most once; a null held reference is what marks
 * it disposed.
 */
package disposable;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class RunnableDisposable extends AtomicReference<Runnable> implements Disposable {
    public RunnableDisposable(Runnable run) {
        super(run);
    }

    public boolean isDisposed() {
        return get() == null;
    }

    @Override
    public void dispose() {
        Runnable runnable = get();
        if (runnable != null) {
            // getAndSet hands the Runnable to only one of several racing callers, so only that
            // caller runs it.
            runnable = getAndSet(null);
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
