/*
 * Interface with one query that reports whether the implementing object counts as initialized.
 */
package messages.core;

public interface Initializable {
    boolean isInitialized();
}
