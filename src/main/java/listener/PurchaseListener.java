/*
 * Two no-argument callbacks, one for each outcome of a purchase.
 */
package listener;

/**
 * Told by BillingManager how a purchase ended: stored as premium, or not made.
 */
public interface PurchaseListener {
    void onPurchaseUpdated();

    void onPurchaseFailed();
}
