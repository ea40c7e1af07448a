/*
 * Wraps a Supplier so that its delegate runs at most once and its result is cached for every later
 * `get`, across threads.
 */
package messages.core;

import com.google.common.base.Supplier;

public final class MemoizingSupplier<T> implements Supplier<T> {
    public volatile Supplier<T> delegate;
    public volatile boolean initialized;
    public T value;

    public MemoizingSupplier(Supplier<T> valueSupplier) {
        this.delegate = valueSupplier;
    }

    @Override
    public final T get() {
        // Double-checked locking: the volatile flag is read without the lock on the fast path, and
        // value is written before initialized becomes true, so a thread that sees true also sees
        // the value.
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Supplier<T> valueSupplier = this.delegate;
                    valueSupplier.getClass();
                    T result = valueSupplier.get();
                    this.value = result;
                    this.initialized = true;
                    // The delegate is cleared after its single use, so it is no longer referenced
                    // and toString switches to showing the cached value.
                    this.delegate = null;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        // While the delegate is non-null it is printed itself; afterwards, the cached result is
        // printed.
        Object obj = this.delegate;
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        if (obj == null) {
            StringBuilder b = new StringBuilder("<supplier that returned ");
            b.append(this.value);
            b.append(">");
            obj = b.toString();
        }
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }
}
