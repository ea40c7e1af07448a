/*
 * Immutable pair of picture and text resources for one page.
 */
package tutorial;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One page of the premium screen: its picture and its text.
 */
public final class TutorialItem {
    @DrawableRes
    public final int drawableResId;
    @StringRes
    public final int textResId;

    public TutorialItem(@DrawableRes int drawableResId, @StringRes int textResId) {
        this.drawableResId = drawableResId;
        this.textResId = textResId;
    }
}
