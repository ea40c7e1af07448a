/*
 * Stores a savings goal in Realm, with its target amount, finish date, category id, saving entries
 * and optional reminder. It is also Parcelable, so it can ride in intents to the notification
 * service and detail screen. The parcel carries only id, description, amount, category and finish
 * date. A goal rebuilt from a parcel therefore has a null reminder and a null savings list.
 */
package com.galravex.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

public class Goal extends RealmObject implements Parcelable {

    public static final String PRIMARY_KEY = "id";
    public static final String CATEGORY = "category";

    @PrimaryKey
    private int id;
    private String description;
    /**
     * The boot receiver queries this field by the name "mFinishDate", so renaming it would break
     * that sort.
     */
    private long mFinishDate;
    private double amount;
    /**
     * Holds a category id. The CATEGORY constant names this field for queries.
     */
    private int category;
    private RealmList<Saving> mSavings;
    private Reminder reminder;

    public Goal() {
    }

    public RealmList<Saving> getSavings() {
        return mSavings;
    }

    public void setSavings(RealmList<Saving> savings) {
        mSavings = savings;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getFinishDate() {
        return mFinishDate;
    }

    public void setFinishDate(long finishDate) {
        mFinishDate = finishDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    /**
     * The "category" entry is added only when a category description is given.
     */
    public Map<String, Object> convertToStat(String catDescription) {

        Map stat = new HashMap();
        stat.put("description", getDescription());
        stat.put("user_value", getAmount());
        if (catDescription != null) {
            stat.put("category", catDescription);
        }
        return stat;
    }

    public static final Creator<Goal> CREATOR = new Creator() {
        @Override
        public Goal createFromParcel(Parcel source) {
            return new Goal(source);
        }

        @Override
        public Goal[] newArray(int size) {
            return new Goal[size];
        }
    };

    /**
     * Fields must be read in the same order writeToParcel writes them: id, description, amount,
     * category, finish date.
     */
    public Goal(Parcel in) {
        id = in.readInt();
        description = in.readString();
        amount = in.readDouble();
        category = in.readInt();
        mFinishDate = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(description);
        dest.writeDouble(amount);
        dest.writeInt(category);
        dest.writeLong(mFinishDate);
    }
}
