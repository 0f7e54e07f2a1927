/*
 * Pricing type named by a char. Copy decisions take either a condition type or its six attributes
 * one by one, and manual conditions are covered separately.
 */
package com.sap.spe.pricing.customizing;

public interface IPricingType {
    boolean copyCondition(IPricingConditionType conditionType);

    char getName();

    boolean copyManualCondition();

    boolean copyCondition(char conditionCategory, char conditionClass, char scaleType, char structureCondition, boolean isInterCompanyBilling, boolean isVariantCondition);
}
