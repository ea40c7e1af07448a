/*
 * Keeps field values keyed by field descriptors in a `FieldMap`, checking each value against the
 * descriptor's Java type before storing it. `setField` either checks one value or copies a list
 * for repeated fields and checks every element. `clone` rebuilds a new set by passing every array
 * entry and then every overflow entry back through `setField`, so copied values are checked again.
 * The int constructor makes an empty set with zero capacity and freezes it as immutable; `equals`
 * and `hashCode` defer to the map.
 */
package messages.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FieldSet<FieldDescriptorType extends FieldDescriptorLite> {
    public static final int ZERO = 0;
    public final FieldMap fields;
    public boolean isImmutable;

    static {
        new FieldSet(0);
    }

    public FieldSet() {
        this.fields = new FieldMap(16);
    }

    /**
     * Returns normally only when the value's runtime class matches the descriptor's Java type.
     * ENUM values are accepted as Integer, and BYTE_STRING values as either ByteString or byte[].
     * Any Java type without a case reaches the default branch and is rejected.
     */
    public static final void checkFieldType(FieldDescriptorLite<?> fieldDescriptorLite, Object obj) {
        FieldType fieldType = fieldDescriptorLite.getFieldType();
        // Dereferencing the value here throws NullPointerException on null, so a null never
        // reaches the type checks or the formatted error.
        obj.getClass();
        switch (fieldType.javaType) {
            case INT:
                if (obj instanceof Integer) {
                    return;
                }
                break;
            case LONG:
                if (obj instanceof Long) {
                    return;
                }
                break;
            case FLOAT:
                if (obj instanceof Float) {
                    return;
                }
                break;
            case DOUBLE:
                if (obj instanceof Double) {
                    return;
                }
                break;
            case BOOLEAN:
                if (obj instanceof Boolean) {
                    return;
                }
                break;
            case STRING:
                if (obj instanceof String) {
                    return;
                }
                break;
            case BYTE_STRING:
                if ((obj instanceof ByteString) || (obj instanceof byte[])) {
                    return;
                }
                break;
            case ENUM:
                if (obj instanceof Integer) {
                    return;
                }
                break;
            case MESSAGE:
                if (obj instanceof MessageLite) {
                    return;
                }
                break;
            default:
                break;
        }
        // The message reports the field number, the expected Java type and the actual class name,
        // for example field 3, INT and java.lang.String.
        throw new IllegalArgumentException(String.format("Wrong object type used with protocol message reflection.\nField number: %d, field java type: %s, value type: %s\n", new Object[]{Integer.valueOf(fieldDescriptorLite.getNumber()), fieldDescriptorLite.getFieldType().javaType, obj.getClass().getName()}));
    }

    public final void setField(FieldDescriptorLite<?> fieldDescriptorLite, Object obj) {
        if (fieldDescriptorLite.isRepeated()) {
            if (obj instanceof List) {
                // Copying into a fresh ArrayList means later edits to the caller's list do not
                // change the stored value, and every element is checked on that copy.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll((List) obj);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    checkFieldType(fieldDescriptorLite, arrayList.get(i));
                }
                obj = arrayList;
            } else {
                // A repeated field given anything other than a List is rejected before any element
                // check.
                throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
            }
        } else {
            checkFieldType(fieldDescriptorLite, obj);
        }
        // Stores the value under the descriptor, after every check has passed.
        this.fields.put(fieldDescriptorLite, obj);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The clone starts from the mutable default constructor, so it accepts puts even when this
        // set is frozen.
        FieldSet fieldSet = new FieldSet();
        for (int i = 0; i < this.fields.entryList.size(); i++) {
            Map.Entry entry = this.fields.entryList.get(i);
            fieldSet.setField((FieldDescriptorLite) entry.getKey(), entry.getValue());
        }
        SmallSortedMap smallSortedMap = this.fields;
        // Entries that did not fit in the sorted array live in the overflow map; when it is empty,
        // a shared empty entry set is iterated.
        for (Map.Entry entry2 : smallSortedMap.overflowEntries.isEmpty() ? Values.EMPTY_ENTRIES : smallSortedMap.overflowEntries.entrySet()) {
            fieldSet.setField((FieldDescriptorLite) entry2.getKey(), entry2.getValue());
        }
        return fieldSet;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldSet)) {
            return false;
        }
        return this.fields.equals(((FieldSet) obj).fields);
    }

    @Override
    public final int hashCode() {
        return this.fields.hashCode();
    }

    public FieldSet(int i) {
        FieldMap fieldMap = new FieldMap(0);
        this.fields = fieldMap;
        // A new object starts with `isImmutable` false, so this branch always runs and freezes the
        // zero-capacity map.
        if (!this.isImmutable) {
            fieldMap.makeImmutable();
            this.isImmutable = true;
        }
        if (!this.isImmutable) {
            fieldMap.makeImmutable();
            this.isImmutable = true;
        }
    }
}
