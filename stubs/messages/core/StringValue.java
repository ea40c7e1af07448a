package messages.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import script.ScriptContext;

/**
 * Stand-in for a part of the measurement library of Google Play services (not served by the
 * registry): the on-device script interpreter's string value.
 */
public final class StringValue implements Value {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public Value callMethod(String name, ScriptContext context, ArrayList args) {
        if ("toString".equals(name)) {
            return this;
        }
        throw new IllegalArgumentException(name + " is not a function");
    }

    @Override
    public Value copy() {
        return this;
    }

    /** The indices of the characters, as strings. */
    @Override
    public Iterator keys() {
        List<String> indices = new ArrayList<>();
        for (int i = 0; i < value.length(); i++) {
            indices.add(String.valueOf(i));
        }
        return new KeyIterator(indices.iterator());
    }

    @Override
    public Boolean toBoolean() {
        return !value.isEmpty();
    }

    @Override
    public Double toNumber() {
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return 0.0;
        }
        try {
            return Double.valueOf(trimmed);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    public String getTypeName() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringValue && value.equals(((StringValue) obj).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
