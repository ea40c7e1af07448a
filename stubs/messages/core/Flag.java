package messages.core;

/**
 * Stand-in for the phenotype flags of Google Play services measurement (not served by the
 * registry; the flags live in a content provider of the device's Play services): one named flag. With no Play services to override it, it holds its default value.
 */
public final class Flag {
    public final String name;
    public final Object defaultValue;

    public Flag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object get() {
        return defaultValue;
    }
}
