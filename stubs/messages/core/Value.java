package messages.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import script.ScriptContext;

/**
 * Stand-in for a part of the measurement library of Google Play services (not served by the
 * registry): the on-device script interpreter's value, with UNDEFINED for a missing property.
 */
public interface Value {
    Value UNDEFINED = new Value() {
        @Override
        public Value callMethod(String name, ScriptContext context, ArrayList args) {
            throw new IllegalStateException("undefined has no method " + name);
        }

        @Override
        public Value copy() {
            return this;
        }

        @Override
        public Iterator keys() {
            return Collections.emptyIterator();
        }

        @Override
        public Boolean toBoolean() {
            return Boolean.FALSE;
        }

        @Override
        public Double toNumber() {
            return Double.NaN;
        }

        @Override
        public String getTypeName() {
            return "undefined";
        }
    };

    Value callMethod(String name, ScriptContext context, ArrayList args);

    Value copy();

    Iterator keys();

    Boolean toBoolean();

    Double toNumber();

    /** The value converted to a string. */
    String getTypeName();
}
