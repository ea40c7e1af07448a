package messages.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import script.ScriptContext;

/**
 * Stand-in for two static helpers that were merged into one class, neither served by the
 * registry: protobuf lite's empty entry list, and the measurement script interpreter's call of a
 * property as a function.
 */
public final class Values {
    public static final Iterable<Map.Entry> EMPTY_ENTRIES = Collections.emptySet();

    /** None of the values here is a function, so calling a property always fails. */
    public static Value callFunction(ObjectValue self, StringValue name, ScriptContext context, ArrayList args) {
        throw new IllegalArgumentException(name + " is not a function");
    }
}
