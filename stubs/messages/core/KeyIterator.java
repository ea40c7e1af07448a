package messages.core;

import java.util.Iterator;

/**
 * Stand-in for a part of the measurement library of Google Play services (not served by the
 * registry): the on-device script interpreter's iterator over property names, each given as a StringValue.
 */
public final class KeyIterator implements Iterator<Value> {
    public final Iterator<String> names;

    public KeyIterator(Iterator<String> names) {
        this.names = names;
    }

    @Override
    public boolean hasNext() {
        return names.hasNext();
    }

    @Override
    public Value next() {
        return new StringValue(names.next());
    }
}
