/*
 * Script object value backed by a HashMap from property names to Values. A missing property reads
 * as `Value.UNDEFINED`, and setting null deletes the property. The object converts to true as a
 * boolean and to NaN as a number. `callMethod` answers "toString" itself and hands any other name
 * to `Values.callFunction` along with the context and arguments.
 */
package messages.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import script.ScriptContext;

public class ObjectValue implements Value, Copyable {
    public final HashMap values = new HashMap();

    @Override
    public Value callMethod(String name, ScriptContext context, ArrayList args) {
        if ("toString".equals(name)) {
            return new StringValue(toString());
        }
        // The method name is wrapped as a StringValue so the lookup runs through the generic
        // function-call path with this object as the receiver.
        return Values.callFunction(this, new StringValue(name), context, args);
    }

    @Override
    public final Value copy() {
        ObjectValue objectValue = new ObjectValue();
        for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
            if (entry.getValue() instanceof Copyable) {
                objectValue.values.put(entry.getKey(), (Value) entry.getValue());
            } else {
                objectValue.values.put((String) entry.getKey(), ((Value) entry.getValue()).copy());
            }
        }
        return objectValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ObjectValue)) {
            return false;
        }
        // Two objects are equal when their property maps hold equal entries, and hashCode uses the
        // same map, so the two stay consistent.
        return this.values.equals(((ObjectValue) obj).values);
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final Iterator keys() {
        // Keys come from the map's key set, so their order follows HashMap iteration, not
        // insertion.
        return new KeyIterator(this.values.keySet().iterator());
    }

    @Override
    public final boolean hasProperty(String str) {
        return this.values.containsKey(str);
    }

    @Override
    public final void setProperty(String str, Value value) {
        // Because null deletes the key, the map never stores null, and containsKey alone decides
        // whether a property exists.
        if (value == null) {
            this.values.remove(str);
        } else {
            this.values.put(str, value);
        }
    }

    @Override
    public final Boolean toBoolean() {
        return Boolean.TRUE;
    }

    @Override
    public final Double toNumber() {
        return Double.valueOf(Double.NaN);
    }

    @Override
    public final Value getProperty(String str) {
        // An absent key yields UNDEFINED rather than a Java null, so callers always receive a
        // Value.
        if (this.values.containsKey(str)) {
            return (Value) this.values.get(str);
        }
        return Value.UNDEFINED;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        if (!this.values.isEmpty()) {
            for (String str : (Set<String>) this.values.keySet()) {
                sb.append(String.format("", str, this.values.get(str)));
            }
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final String getTypeName() {
        return "[object Object]";
    }
}
