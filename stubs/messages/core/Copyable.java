package messages.core;

/**
 * Stand-in for a part of the measurement library of Google Play services (not served by the
 * registry): the on-device script interpreter's values with properties, which a copy shares instead of copying.
 */
public interface Copyable {
    boolean hasProperty(String name);

    Value getProperty(String name);

    void setProperty(String name, Value value);
}
