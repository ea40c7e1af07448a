package messages.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a part of the protobuf lite runtime that it keeps package-private (or, for the
 * well-known types, that the project does not otherwise need): the charset of string fields.
 */
public final class Internal {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
