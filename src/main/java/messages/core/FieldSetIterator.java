/*
 * Iterates a SmallSortedMap, first stepping through its sorted array list by index and then
 * through the overflow map's entry iterator. That iterator is created on first use and kept.
 * `position` starts at -1 and holds the index of the last array entry returned. `canRemove` allows
 * one `remove` per `next`.
 */
package messages.core;

import java.util.Iterator;
import java.util.Map;

public final class FieldSetIterator<FieldDescriptorType extends FieldDescriptorLite<FieldDescriptorType>> implements Iterator<Map.Entry<FieldDescriptorType, Object>> {
    public boolean canRemove;
    public Iterator entryIterator;
    public final SmallSortedMap map;
    public int position;

    public final Iterator getEntryIterator() {
        if (this.entryIterator == null) {
            this.entryIterator = this.map.overflowEntries.entrySet().iterator();
        }
        return this.entryIterator;
    }

    @Override
    public final boolean hasNext() {
        // Example: with 3 array entries and position 2, 3 < 3 fails, so the answer comes from the
        // overflow entries.
        if (this.position + 1 < this.map.entryList.size()) {
            return true;
        }
        if (!this.map.overflowEntries.isEmpty()) {
            return getEntryIterator().hasNext();
        }
        return false;
    }

    @Override
    public final Map.Entry<FieldDescriptorType, Object> next() {
        this.canRemove = true;
        int i = this.position + 1;
        this.position = i;
        if (i < this.map.entryList.size()) {
            return (Map.Entry) this.map.entryList.get(this.position);
        }
        return (Map.Entry) getEntryIterator().next();
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            this.canRemove = false;
            SmallSortedMap smallSortedMap = this.map;
            smallSortedMap.checkMutable();
            // Removing an array entry shifts later entries left, so position drops by one and the
            // next call to next() returns the entry that moved into the freed slot.
            if (this.position < this.map.entryList.size()) {
                SmallSortedMap smallSortedMap2 = this.map;
                int i2 = this.position;
                this.position = i2 - 1;
                smallSortedMap2.removeArrayEntryAt(i2);
                return;
            }
            // Past the array, position is at least the array size, so the last entry came from the
            // overflow iterator and is removed through it.
            getEntryIterator().remove();
            return;
        }
        throw new IllegalStateException("remove() was called before next()");
    }

    public FieldSetIterator(SmallSortedMap smallSortedMap) {
        this.map = smallSortedMap;
        this.position = -1;
    }
}
