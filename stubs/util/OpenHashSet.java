package util;

/**
 * Stand-in for RxJava 2's internal open-addressing hash set, whose keys, mask and removeEntry the
 * served library keeps package-private. disposable.CompositeDisposable probes the keys itself, so
 * a key sits at mix(hashCode) & mask, or at the next free slot after it (linear probing).
 */
public final class OpenHashSet<T> {
    public Object[] keys = new Object[16];
    public int mask = 15;
    public int size;

    public static int mix(int x) {
        int h = x * -1640531527;
        return h ^ h >>> 16;
    }

    /** Adds the value unless an equal one is present; the table doubles at three quarters full. */
    @SuppressWarnings("unchecked")
    public boolean add(T value) {
        int pos = mix(value.hashCode()) & mask;
        for (Object current = keys[pos]; current != null; current = keys[pos]) {
            if (current.equals(value)) {
                return false;
            }
            pos = pos + 1 & mask;
        }
        keys[pos] = value;
        if (++size >= (mask + 1) / 4 * 3) {
            Object[] old = keys;
            keys = new Object[old.length * 2];
            mask = keys.length - 1;
            size = 0;
            for (Object key : old) {
                if (key != null) {
                    add((T) key);
                }
            }
        }
        return true;
    }

    /** Empties slot pos and moves later keys of the same probe run back, so every key stays findable. */
    public void removeEntry(int pos, int mask, Object[] keys) {
        size--;
        for (;;) {
            int last = pos;
            pos = pos + 1 & mask;
            for (;;) {
                Object current = keys[pos];
                if (current == null) {
                    keys[last] = null;
                    return;
                }
                int slot = mix(current.hashCode()) & mask;
                // The key may move to last only if last lies between its home slot and pos.
                if (last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos) {
                    break;
                }
                pos = pos + 1 & mask;
            }
            keys[last] = keys[pos];
        }
    }
}
