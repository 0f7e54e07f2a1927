/*
 * Holds one exclusion group. Its application and name come from the ExclusionGroupTO, and its
 * condition types were already resolved by ExclusionGroupBuilder.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.pricing.customizing.IExclusionGroup;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.to.ExclusionGroupTO;

import java.io.Serializable;

public class ExclusionGroup implements IExclusionGroup, Serializable {
    private ExclusionGroupTO exclusionGroupTO;
    /**
     * getPricingConditionTypes returns this same array instance, not a copy.
     */
    private IPricingConditionType[] conditionTypes;

    ExclusionGroup(ExclusionGroupTO exclusionGroupTOParam, IPricingConditionType[] conditionTypesParam) {
        exclusionGroupTO = exclusionGroupTOParam;
        conditionTypes = conditionTypesParam;
    }

    public String getApplication() {
        return exclusionGroupTO.application;
    }

    public String getName() {
        return exclusionGroupTO.name;
    }

    public IPricingConditionType[] getPricingConditionTypes() {
        return conditionTypes;
    }
}
