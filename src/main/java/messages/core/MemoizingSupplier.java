package messages.core;

import android.support.v4.media.b_2;

public final class MemoizingSupplier<T> implements ValueSupplier<T> {
    public volatile ValueSupplier<T> delegate;
    public volatile boolean initialized;
    public T value;

    public MemoizingSupplier(ValueSupplier<T> valueSupplier) {
        this.delegate = valueSupplier;
    }

    @Override
    public final T get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    ValueSupplier<T> valueSupplier = this.delegate;
                    valueSupplier.getClass();
                    T result = valueSupplier.get();
                    this.value = result;
                    this.initialized = true;
                    this.delegate = null;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object obj = this.delegate;
        StringBuilder sb = b_2.b("Suppliers.memoize(");
        if (obj == null) {
            StringBuilder b = b_2.b("<supplier that returned ");
            b.append(this.value);
            b.append(">");
            obj = b.toString();
        }
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }
}
