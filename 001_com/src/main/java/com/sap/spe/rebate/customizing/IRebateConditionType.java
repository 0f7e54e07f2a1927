/*
 * Extends the pricing condition type with revenue relevance and a scale-relevance code.
 */
package com.sap.spe.rebate.customizing;

import com.sap.spe.pricing.customizing.IPricingConditionType;

public interface IRebateConditionType extends IPricingConditionType {
    String getRevenueRelevance();

    char getDetermineScaleRelevance();
}
