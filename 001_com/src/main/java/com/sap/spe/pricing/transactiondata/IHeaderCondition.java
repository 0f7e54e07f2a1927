/*
 * Header-level pricing condition that adds no members to IPricingCondition.
 */
package com.sap.spe.pricing.transactiondata;

public interface IHeaderCondition extends IPricingCondition {
}
