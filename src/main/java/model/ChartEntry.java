/*
 * Immutable value holding the single amount of one chart bar.
 */
package model;

/**
 * One bar of a chart: its amount.
 */
public final class ChartEntry {
    public final float amount;

    public ChartEntry(float amount) {
        this.amount = amount;
    }
}
