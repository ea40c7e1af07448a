/*
 * Immutable spinner choice that keeps the stored value separate from the shown label.
 */
package spinner;

import androidx.annotation.StringRes;

/**
 * A spinner choice: the value stored for it and its label. kind is 1 for reminder frequencies and 2
 * for week days.
 */
public final class SpinnerItem {
    public final int value;
    @StringRes
    public final int labelRes;
    public final int kind;

    public SpinnerItem(int value, @StringRes int labelRes, int kind) {
        this.value = value;
        this.labelRes = labelRes;
        this.kind = kind;
    }
}
