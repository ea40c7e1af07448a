/*
 * Stores a goal's reminder in Realm. It holds the owning goal's id, a stored timestamp whose time
 * of day the scheduler uses, a reminder type, and day fields.
 */
package com.galravex.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class Reminder extends RealmObject {

    public static final String PRIMARY_KEY = "id";
    /**
     * Names the indexed goalId field for queries that find a goal's reminder.
     */
    public static final String FOREIGN_KEY = "goalId";
    //each reminder will be associated with a goal
   @Index
    private int goalId;
   @PrimaryKey
    private int id;
    private long timestamp;
    /**
     * ReminderAlarmReceiver handles 1 as daily, 2 as weekly and 3 as monthly, each rescheduled. It
     * cancels 4 without rescheduling.
     */
    private int reminderType;


    private int dayOfWeek;
    private int dayOfMonth;
    private long specificDay;

    /**
     * Realm needs a no-argument constructor.
     */
    public Reminder(){}

    /**
     * Only the goal link is set; the id stays 0 until assigned.
     */
    public Reminder(int goalId) {
        this.goalId = goalId;
    }

    public int getGoalId() {
        return goalId;
    }

    public void setGoalId(int goalId) {
        this.goalId = goalId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getReminderType() {
        return reminderType;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public long getSpecificDay() {
        return specificDay;
    }

    public void setSpecificDay(long specificDay) {
        this.specificDay = specificDay;
    }
}
