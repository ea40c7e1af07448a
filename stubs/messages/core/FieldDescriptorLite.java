package messages.core;

/**
 * Stand-in for a part of the protobuf lite runtime that it keeps package-private (or, for the
 * well-known types, that the project does not otherwise need): describes one field of a message; fields sort by it.
 */
public interface FieldDescriptorLite<T extends FieldDescriptorLite<T>> extends Comparable<T> {
    int getNumber();

    FieldType getFieldType();

    boolean isRepeated();
}
