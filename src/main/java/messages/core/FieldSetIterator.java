package messages.core;

import java.util.Iterator;
import java.util.Map;

public final class FieldSetIterator<FieldDescriptorType extends FieldDescriptorLite<FieldDescriptorType>> implements Iterator<Map.Entry<FieldDescriptorType, Object>> {
    public boolean canRemove;
    public Iterator entryIterator;
    public final SmallSortedMap fieldSet;
    public int position;

    public final Iterator getEntryIterator() {
        if (this.entryIterator == null) {
            this.entryIterator = this.fieldSet.overflowEntries.entrySet().iterator();
        }
        return this.entryIterator;
    }

    @Override
    public final boolean hasNext() {
        if (this.position + 1 < this.fieldSet.entryList.size()) {
            return true;
        }
        if (!this.fieldSet.overflowEntries.isEmpty()) {
            return getEntryIterator().hasNext();
        }
        return false;
    }

    @Override
    public final Map.Entry<FieldDescriptorType, Object> next() {
        this.canRemove = true;
        int i = this.position + 1;
        this.position = i;
        if (i < this.fieldSet.entryList.size()) {
            return (Map.Entry) this.fieldSet.entryList.get(this.position);
        }
        return (Map.Entry) getEntryIterator().next();
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            this.canRemove = false;
            SmallSortedMap smallSortedMap = this.fieldSet;
            smallSortedMap.checkMutable();
            if (this.position < this.fieldSet.entryList.size()) {
                SmallSortedMap smallSortedMap2 = this.fieldSet;
                int i2 = this.position;
                this.position = i2 - 1;
                smallSortedMap2.removeArrayEntryAt(i2);
                return;
            }
            getEntryIterator().remove();
            return;
        }
        throw new IllegalStateException("remove() was called before next()");
    }

    public FieldSetIterator(SmallSortedMap smallSortedMap) {
        this.fieldSet = smallSortedMap;
        this.position = -1;
    }
}
