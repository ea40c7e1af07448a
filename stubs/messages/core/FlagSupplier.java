package messages.core;

/**
 * Stand-in for the phenotype flags of Google Play services measurement (not served by the
 * registry; the flags live in a content provider of the device's Play services): a holder of one boolean flag.
 */
public interface FlagSupplier {
    boolean get();
}
