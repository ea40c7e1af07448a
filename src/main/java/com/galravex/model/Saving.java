/*
 * Stores one saving entry in Realm and links it to a goal through an indexed goal id. It keeps a
 * description, an amount, a category id, creation and update times as long values, and a finish
 * date as a Date. It can turn itself into a small stats map.
 */
package com.galravex.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Saving extends RealmObject {

    public static final String PRIMARY_KEY = "id";
    /**
     * Names the indexed goalId field, so a goal's savings can be queried by it.
     */
    public static final String FOREIGN_KEY = "goalId";
    public static final String CATEGORY = "category";

    @PrimaryKey
    private int id;
    private String description;

    /**
     * Both times are held as long values, unlike the finish date below.
     */
    private long createdDate;
    private long updatedDate;

    private double amount;
    private int category;

    @Index
    private int goalId;

    /**
     * A Date here, while Goal keeps its finish date as a long.
     */
    private Date mFinishDate;

    public Saving(){ }

    /**
     * Sets only the goal link; the id stays 0 until assigned.
     */
    public Saving(int goalId) {
        this.goalId = goalId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Date getFinishDate() {
        return mFinishDate;
    }

    public void setFinishDate(Date finishDate) {
        mFinishDate = finishDate;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getGoalId() {
        return goalId;
    }

    public void setGoalId(int goalId) {
        this.goalId = goalId;
    }

    /**
     * Uses the same keys as Goal's stats map: "description", "user_value", and "category" only
     * when a category description is given.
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
}
