/*
 * Receives IExternalPricingCondition records one at a time.
 */
package com.sap.spe.pricing.transactiondata;

public interface IExternalPricingConditions {
    void addPricingCondition(IExternalPricingCondition pricingCondition);
}
