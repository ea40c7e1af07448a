/*
 * Stores a spending category in Realm with an id, a text id, an icon id, an optional custom
 * description and a deletable flag. Its display name is the custom description when one is set.
 * Otherwise the name is a localized built-in name chosen by id. Its drawable comes from looking up
 * the icon id in the default icon list.
 */
package com.galravex.model;

import android.text.TextUtils;

import com.galravex.R;
import com.galravex.SavingApplication;

import app.ui.CategoryDefaults;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

import model.CategoryIcon;

public class Category extends RealmObject {

    public static final String PRIMARY_KEY = "id";

    @PrimaryKey
    private int id;

    private int textId;
    private int iconId;
    private String description;

    /**
     * Defaults to false. The three-argument constructor also sets it to false explicitly.
     */
    private boolean isDeletable;

    /**
     * Realm needs a no-argument constructor to create instances.
     */
    public Category() {
    }

    public Category(int id, int textId, int iconId) {
        this.id = id;
        this.textId = textId;
        this.iconId = iconId;
        this.isDeletable = false;
    }

    /**
     * A non-empty custom description wins. A null or empty one falls back to a built-in name by
     * id.
     */
    public String getCategoryDescription() {

        if (TextUtils.isEmpty(description)) {
            int categoryDescriptionId;
            switch (id) {
                case 6:
                    categoryDescriptionId = R.string.category_children;
                    break;

                case 7:
                    categoryDescriptionId = R.string.category_education;
                    break;

                case 3:
                    categoryDescriptionId = R.string.category_health;
                    break;

                case 8:
                    categoryDescriptionId = R.string.category_gift;
                    break;

                case 4:
                    categoryDescriptionId = R.string.category_grocery;
                    break;

                case 1:
                    categoryDescriptionId = R.string.category_transport;
                    break;

                case 2:
                    categoryDescriptionId = R.string.category_going_out;
                    break;

                case 12:
                    categoryDescriptionId = R.string.category_leisure;
                    break;

                case 5:
                    categoryDescriptionId = R.string.category_holidays;
                    break;

                case 9:
                    categoryDescriptionId = R.string.category_shopping;
                    break;

                case 10:
                    categoryDescriptionId = R.string.category_sport;
                    break;

                // Ids 1 to 10 and 12 have their own names. Any other id, such as 0 or 11, gets the
                // generic saving name.
                default:
                    categoryDescriptionId = R.string.category_saving;
                    break;
            }

            // Resolved through the application-wide static resources, so the name follows the
            // current locale.
            return SavingApplication.resources.getString(categoryDescriptionId);
        }
        return description;
    }

    /**
     * The map holds a single "description" entry, resolved the same way as the display name.
     */
    public Map<String, Object> convertToStat() {

        Map stat = new HashMap();
        stat.put("description", getCategoryDescription());
        return stat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getImageId() {
        // Look up the drawable of the icon with this id, falling back to a question mark
        int size = CategoryDefaults.categoryIcons.size();
        CategoryIcon categoryIcon = null;
        for (int i = 0; i < size; i++) {
            CategoryIcon candidate = CategoryDefaults.categoryIcons.get(i);
            if (candidate.id == iconId) {
                categoryIcon = candidate;
                break;
            }
        }
        // A null here means no icon in the list matched. For example, an icon id missing from the
        // defaults shows the question-mark drawable.
        if (categoryIcon != null) {
            return categoryIcon.drawableId;
        }
        return R.drawable.ic_question;
    }

    public boolean isDeletable() {
        return isDeletable;
    }

    public void setDeletable(boolean deletable) {
        isDeletable = deletable;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
