package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingType;
import com.sap.spe.pricing.customizing.to.PricingTypeTO;
import com.sap.sxe.sys.SAPString;

import java.io.Serializable;

/**
 * <p>Implementation of interface <code>IPricingType</code>.
 * The business object is buffered in the cache.
 */
public class PricingType implements IPricingType, Serializable {

    /**
     * Marks the end of the filled part of each positive and negative list string.
     */
    private static final char NOT_DEFINED = '.';
    private PricingTypeTO pricingTypeTO;

    /**
     * Generates a new pricing type.
     *
     * @param pricingTypeTO transfer object containing the pricing type
     *
     */
    PricingType(PricingTypeTO pricingTypeTO) {
            this.pricingTypeTO = pricingTypeTO;

    }

    /**
     * Returns the name of the pricing type.
     *
     * @return name of the pricing type
     */
    public char getName() {
        return pricingTypeTO.name;
    }

    /** Returns an indicator <code>true/false</code> that says whether a condition type
     * be copied for the current condition type.
     *
     * @param conditionType
     *            Condition type
     * @return Flag to indicate whether the condition type is to be copied
     *
     */
    public boolean copyCondition(IPricingConditionType conditionType) {

        // Delegates with the condition type's own attributes.
        return copyCondition(conditionType.getConditionCategory(),
                conditionType.getConditionClass(),
                conditionType.getScaleType(),
                conditionType.getStructureCondition(),
                conditionType.isInterCompanyBilling(),
                conditionType.isVariantCondition());

    }

    /** Returns an indicator <code>true/false</code> that says whether a condition type
     * be copied for the current condition type.
     *
     * @param conditionCategory - Condition Category
     *            Condition category
     * @param conditionClass - Condition Class
     *            Condition class
     * @param scaleType - Scale Type
     *            Scale type
     * @param structureCondition - Structure Condition
     *            Structure condition
     * @return Flag to indicate whether the condition type is to be copied
     *
     */
    public boolean copyCondition(char conditionCategory, char conditionClass, char scaleType,  char structureCondition, boolean isInterCompanyBilling, boolean isVariantCondition) {

        /*
         * Return "true" if no positive flag matches.
         */
        if( !SAPString.contains( pricingTypeTO.positiveListConditionCategory,
                                  conditionCategory )
            && !SAPString.contains( pricingTypeTO.positiveListConditionClass,
                                    conditionClass )
            && !SAPString.contains( pricingTypeTO.positiveListScaleType,
                                    scaleType )
            && !SAPString.contains( pricingTypeTO.positiveListStructureCondition,
                                    structureCondition )
            && ( pricingTypeTO.conditionInterCompanyBilling == null ||
                 pricingTypeTO.conditionInterCompanyBilling.booleanValue() != isInterCompanyBilling)
            && ( pricingTypeTO.conditionConfiguration == null ||
                 pricingTypeTO.conditionConfiguration.booleanValue() != isVariantCondition)
          ) {
            return true;
        }

        /*
         * Return "true" if at least one negative flag
         * matches
         */
        if( SAPString.contains( pricingTypeTO.negativeListConditionCategory,
                                conditionCategory ) ) {
            return true;
        }

        if( SAPString.contains( pricingTypeTO.negativeListStructureCondition,
                                structureCondition ) ) {
            return true;
        }

        // Reached when some positive criterion matched and no negative one did.
        return false;
    }

    /** Returns whether manual conditions are copied for the current pricing type.
     */
    public boolean copyManualCondition() {
        return pricingTypeTO.copyManualCondition;
    }

    /** Returns a list of condition categories that must be present
     * in order to copy a condition type to the current pricing type.
     *
     * @return list of conditions
     *
     */
    public char[] getPositiveListConditionCategory(){
        return getArray(pricingTypeTO.positiveListConditionCategory);
    }

    /** Returns a list of condition categories that, if present,
     * mean that a condition type must not copied to the
     * current pricing type.
     */
    public char[] getNegativeListConditionCategory(){
        return getArray(pricingTypeTO.negativeListConditionCategory);
    }

    /** Returns a list of condition classes that must be present
     * in order to copy a condition type to the current pricing type.
     */
    public char[] getPositiveListConditionClass(){
        return getArray(pricingTypeTO.positiveListConditionClass);
    }

    /** Returns a list of scale types that must be present
     * in order to copy a condition type to the current pricing type.
     */
    public char[] getPositiveListScaleType(){
        return getArray(pricingTypeTO.positiveListScaleType);
    }

    /** Returns a list of structure conditions that must be present
     * in order to copy a condition type to the current pricing type.
     */
    public char[] getPositiveListStructureCondition(){
        return getArray(pricingTypeTO.positiveListStructureCondition);
    }

    /** Returns a list of structure conditions that, if present,
     * mean that a condition type must not be copied to the
     * current pricing type.
     */
    public char[] getNegativeListStructureCondition(){
        return getArray(pricingTypeTO.negativeListStructureCondition);
    }

    /** Returns a flag <code>Boolean.TRUE/Boolean.FALSE</code>, that indicates whether a condition
     * might be used for intercompany billing or not.
     *
     * @return Flag to indicate whether a condition type can be used for
     * intercompany billing.
     *
     */
    public Boolean copyInterCompanyBilling() {
        return pricingTypeTO.conditionInterCompanyBilling;
    }

    /** Returns a flag <code>Boolean.TRUE/Boolean.FALSE</code>, that indicates
     * if a condition would have/have no configuration dependency.
     *
     * @return Flag to indicate whether a condition would have/have no configuration dependency.
     */
    public Boolean copyConfiguration() {
        return pricingTypeTO.conditionConfiguration;
    }

    /**
     * Copies everything up to and including the first '.'; for "AB." the result is {'A','B','.'}.
     * With no '.', indexOf gives -1 and the array is empty.
     */
    private static char[] getArray(String value) {

        int index = value.indexOf(NOT_DEFINED);
        char[] res = new char[index+1];
        for (int i=0; i <index+1; i++)
            res[i] = value.charAt(i);

        return res;
    }

}
