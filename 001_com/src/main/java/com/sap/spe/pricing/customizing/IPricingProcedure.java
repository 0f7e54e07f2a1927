package com.sap.spe.pricing.customizing;

import com.sap.spe.condmgnt.customizing.IProcedure;

import java.util.Map;

/**
 * Pricing procedure with its condition types split by item and header level, plus an optional
 * exclusion procedure.
 */
public interface IPricingProcedure extends IProcedure {

    /**
     * All condition types the procedure can use, whether item or header.
     */
    IPricingConditionType[] getAvailableConditionTypes();
    
    IPricingConditionType[] getAvailableItemConditionTypes();
    
    IPricingConditionType[] getAvailableHeaderConditionTypes();

    IPricingConditionType[] getConditionTypesWithDataSource();

    /**
     * Condition types that have a condition purpose assigned, the ones cumulation looks at.
     */
    IPricingConditionType[] getConditionTypesWithPurpose();

    /**
     * Exclusion procedure whose steps compare exclusion groups for this procedure.
     */
    IExclusionProcedure getExclusionProcedure();

    /**
     * Determines if the pricing procedure contains a totals print ID.
     * 
     * @return
     */
    boolean containsTotalsPrintId();

    /**
     * Determines for all condition types that are maintained as mandatory in this pricing procedure the
     * maximal mandatory type and the message text with which the criterion is to be shown to the user if
     * missing.
     * 
     * @return a map keyed by the condition type name
     */
    Map determineMandatoryConditions();

}
