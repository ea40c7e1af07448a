/*
 * Realm model keyed by id that stores a week number and a year as a pair. PRIMARY_KEY names the id
 * field for queries, and the empty constructor is the no-argument one Realm needs.
 */
package com.galravex.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class StreakWeakCount extends RealmObject {

    public final static String PRIMARY_KEY = "id";

    public int getId() {
        return id;
    }

    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @PrimaryKey
    private int id;
    private int week;
    private int year;

    public StreakWeakCount() {
    }
}
