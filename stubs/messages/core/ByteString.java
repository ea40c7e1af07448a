package messages.core;

/**
 * Stand-in for a part of the protobuf lite runtime that it keeps package-private (or, for the
 * well-known types, that the project does not otherwise need): an immutable byte sequence; only its type is used here.
 */
public abstract class ByteString {
}
