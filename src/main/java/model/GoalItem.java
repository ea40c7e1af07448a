/*
 * Mutable holder with no constructor; its fields keep Java defaults until they are set.
 */
package model;

/**
 * A goal as one row of the home-screen widget shows it: its description and "saved/total" text,
 * with the goal's id for the row's add and withdraw buttons.
 */
public final class GoalItem {
    public String progressText;
    public double amount;
    public int category;
    public String description;
    public long finishDate;
    public int goalId;
}
