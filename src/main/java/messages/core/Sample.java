/*
 * Message with two optional fields, count and timestamp. The static setters record each field's
 * presence in bits 1 and 2 of `bitField0`. A shared default instance is registered at class load,
 * `newBuilder` derives builders from it, and `dynamicMethod` answers numbered requests for
 * metadata, new instances, builders or the default.
 */
package messages.core;

public final class Sample extends GeneratedMessage<Sample, SampleBuilder> implements MessageOrBuilder {
    /**
     * Declared before the static block, so it is already built when the registration runs in
     * textual order.
     */
    private static final Sample DEFAULT_INSTANCE = new Sample();
    private int bitField0;
    private int count;
    private long timestamp;

    static {
        GeneratedMessage.registerDefaultInstance(Sample.class, DEFAULT_INSTANCE);
    }

    public static SampleBuilder newBuilder() {
        return (SampleBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Mapping after subtracting one: 1 returns byte 1, 3 returns message info, 4 returns a new
        // Sample, 5 returns a new builder and 6 returns the default; 2 and any other number return
        // null.
        int ordinal = method - 1;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal == 4) {
                        return new SampleBuilder(0);
                    }
                    if (ordinal != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new Sample();
            }
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }

    public static Sample getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setCount(Sample sample, int count) {
        // Example: on a fresh sample, setCount makes bitField0 1, and a later setTimestamp makes
        // it 3, so both has-methods return true.
        sample.bitField0 |= 1;
        sample.count = count;
    }

    public static void setTimestamp(Sample sample, long timestamp) {
        sample.bitField0 |= 2;
        sample.timestamp = timestamp;
    }

    /**
     * An unset field reads as the Java default, 0, so use hasCount to tell a stored zero from an
     * absent value.
     */
    public final int getCount() {
        return this.count;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final boolean hasTimestamp() {
        return (this.bitField0 & 2) != 0;
    }

    public final boolean hasCount() {
        return (this.bitField0 & 1) != 0;
    }
}
