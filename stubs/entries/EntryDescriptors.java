package entries;

import com.google.firebase.encoders.FieldDescriptor;

/**
 * Stand-in for the map-entry field descriptors of the firebase encoders' protobuf module, which
 * keeps them private: a map entry is written as a "key" field and a "value" field.
 */
public final class EntryDescriptors {
    public static final FieldDescriptor KEY = FieldDescriptor.of("key");
    public static final FieldDescriptor VALUE = FieldDescriptor.of("value");
}
