/*
 * Declares an empty interface that pricing condition types can share.
 */
package com.sap.spe.pricing.transactiondata;

public interface IPricingConditionCommon {
}
