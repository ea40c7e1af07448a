/*
 * Immutable pair that links a stored icon id to its drawable resource.
 */
package model;

import androidx.annotation.DrawableRes;

/**
 * An icon a category can show: the id stored in the category and the drawable it stands for.
 */
public final class CategoryIcon {
    public final int id;
    @DrawableRes
    public final int drawableId;

    public CategoryIcon(int id, @DrawableRes int drawableId) {
        this.id = id;
        this.drawableId = drawableId;
    }
}
