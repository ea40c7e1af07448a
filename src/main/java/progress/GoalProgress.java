/*
 * Immutable progress snapshot. The constructor stores its four values as given and derives none of
 * them from the others.
 */
package progress;

/**
 * A goal's amount, what is saved towards it, the saved percentage and what is left to save.
 */
public final class GoalProgress {
    public final double total;
    public final double current;
    public final float percent;
    public final double left;

    /**
     * Argument names map to fields as follows: goalAmount to total, savedAmount to current,
     * percentSaved to percent, amountLeft to left.
     */
    public GoalProgress(double goalAmount, double savedAmount, float percentSaved, double amountLeft) {
        this.total = goalAmount;
        this.current = savedAmount;
        this.percent = percentSaved;
        this.left = amountLeft;
    }
}
