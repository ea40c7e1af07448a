package messages.core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for a part of the protobuf lite runtime that it keeps package-private (or, for the
 * well-known types, that the project does not otherwise need): a map of comparable keys that keeps its smallest maxArraySize entries sorted in entryList and
 * the others in overflowEntries, and can be made immutable.
 */
public class SmallSortedMap extends AbstractMap<Object, Object> {
    public final int maxArraySize;
    public final List<Map.Entry<Object, Object>> entryList = new ArrayList<>();
    public Map<Object, Object> overflowEntries = new TreeMap<>();
    public boolean isImmutable;

    public SmallSortedMap(int maxArraySize) {
        this.maxArraySize = maxArraySize;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object put(Object key, Object value) {
        checkMutable();
        int low = 0;
        int high = entryList.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int cmp = ((Comparable<Object>) key).compareTo(entryList.get(mid).getKey());
            if (cmp == 0) {
                return entryList.get(mid).setValue(value);
            }
            if (cmp < 0) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        if (low >= maxArraySize) {
            return overflowEntries.put(key, value);
        }
        // A full array hands its largest entry on to the overflow entries.
        if (entryList.size() == maxArraySize) {
            Map.Entry<Object, Object> last = entryList.remove(maxArraySize - 1);
            overflowEntries.put(last.getKey(), last.getValue());
        }
        // Array entries are plain SimpleEntry objects, so setValue on them still succeeds after
        // makeImmutable, unlike protobuf's SmallSortedMap, whose entries call checkMutable first.
        entryList.add(low, new SimpleEntry<>(key, value));
        return null;
    }

    /**
     * This stub returns an unmodifiable copy, so the inherited remove of a present key and clear
     * throw UnsupportedOperationException, unlike protobuf's SmallSortedMap, whose entry set is
     * backed by the map and supports removal.
     */
    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        Set<Map.Entry<Object, Object>> entries = new LinkedHashSet<>(entryList);
        entries.addAll(overflowEntries.entrySet());
        return Collections.unmodifiableSet(entries);
    }

    public void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    /** Removes the array entry at index; the smallest overflow entry, if any, takes the free room. */
    public Object removeArrayEntryAt(int index) {
        checkMutable();
        Object removed = entryList.remove(index).getValue();
        if (!overflowEntries.isEmpty()) {
            Iterator<Map.Entry<Object, Object>> overflow = overflowEntries.entrySet().iterator();
            Map.Entry<Object, Object> first = overflow.next();
            entryList.add(new SimpleEntry<>(first.getKey(), first.getValue()));
            overflow.remove();
        }
        return removed;
    }

    public void makeImmutable() {
        if (!isImmutable) {
            overflowEntries = Collections.unmodifiableMap(overflowEntries);
            isImmutable = true;
        }
    }
}
