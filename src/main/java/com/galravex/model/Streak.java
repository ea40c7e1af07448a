/*
 * Realm model object keyed by the integer id field, with PRIMARY_KEY naming that field for queries
 * by field name. The getters and setters only copy values. Nothing here keeps the counts and dates
 * consistent with each other, or the longest streak at least as long as the current one; whoever
 * sets them must do that. Dates are plain long values whose unit this class does not fix.
 */
package com.galravex.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stores goal streak information: the current and the longest streak, each with its
 * count and its start and end dates.
 */

public class Streak extends RealmObject {

    /**
     * Field name of the primary key as a string, matching the id field, for Realm queries that
     * select by field name.
     */
    public final static String PRIMARY_KEY = "id";

    @PrimaryKey
    private int id;

    public int getCurrentStreakCount() {
        return currentStreakCount;
    }

    public long getCurrentStreakDateEnd() {
        return currentStreakDateEnd;
    }

    public long getCurrentStreakDateStart() {
        return currentStreakDateStart;
    }

    public int getId() {
        return id;
    }

    public int getLongestStreakCount() {
        return longestStreakCount;
    }

    public long getLongestStreakDateEnd() {
        return longestStreakDateEnd;
    }

    public long getLongestStreakDateStart() {
        return longestStreakDateStart;
    }

    public void setCurrentStreakCount(int currentStreakCount) {
        this.currentStreakCount = currentStreakCount;
    }

    public void setCurrentStreakDateEnd(long currentStreakDateEnd) {
        this.currentStreakDateEnd = currentStreakDateEnd;
    }

    public void setCurrentStreakDateStart(long currentStreakDateStart) {
        this.currentStreakDateStart = currentStreakDateStart;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLongestStreakCount(int longestStreakCount) {
        this.longestStreakCount = longestStreakCount;
    }

    public void setLongestStreakDateEnd(long longestStreakDateEnd) {
        this.longestStreakDateEnd = longestStreakDateEnd;
    }

    public void setLongestStreakDateStart(long longestStreakDateStart) {
        this.longestStreakDateStart = longestStreakDateStart;
    }

    /**
     * The current streak: its length and the start and end dates of the run it counts.
     */
    private int currentStreakCount;
    private long currentStreakDateStart;
    private long currentStreakDateEnd;

    /**
     * The longest streak kept separately, so it survives a new current streak starting over.
     */
    private int longestStreakCount;
    private long longestStreakDateStart;
    private long longestStreakDateEnd;

    /**
     * Realm needs a public no-argument constructor to create managed instances of the model.
     */
    public Streak() {
    }
}
