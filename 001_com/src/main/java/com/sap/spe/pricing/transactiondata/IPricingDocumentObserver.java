/*
 * Declares one callback that receives the pricing item being removed.
 */
package com.sap.spe.pricing.transactiondata;

public interface IPricingDocumentObserver {
    void removePricingItem(IPricingItem item);
}
