package messages.core;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a part of the protobuf lite runtime that it keeps package-private (or, for the
 * well-known types, that the project does not otherwise need): the field map of a FieldSet, keyed by field descriptors; made immutable, it also makes the
 * lists of its repeated fields unmodifiable.
 */
public class FieldMap extends SmallSortedMap {
    public FieldMap(int arraySize) {
        super(arraySize);
    }

    @Override
    public void makeImmutable() {
        if (!isImmutable) {
            for (Map.Entry<Object, Object> entry : entrySet()) {
                if (((FieldDescriptorLite<?>) entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List<?>) entry.getValue()));
                }
            }
        }
        super.makeImmutable();
    }
}
