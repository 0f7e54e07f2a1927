package com.sap.spe.pricing.customizing;

import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;

/**
 * Pricing-specific lookups added to the generic condition customizing engine; callers must handle
 * null results where documented.
 */
public interface IPricingCustomizingEngine extends IConditionCustomizingEngine {

    /**
     * Returns the pricing type Customizing object for a given pricing type
     * or <code>null</code> if no customizing is found for it.
     * 
     * @param pricingType
     * @return
     */
    IPricingType getPricingType(char pricingType);

    /**
     * Returns the copy type Customizing object for a given copy type
     * id or <code>null</code> if no customizing is found for it.
     * 
     * @param copyTypeName
     * @return
     */
    ICopyType getCopyType(String copyTypeName);

    /**
     * Returns the specified fixation group.
     * 
     * @param application
     * @param fixationGroupName
     * @return
     */
    IFixationGroup getFixationGroup(String application, String fixationGroupName);

}
