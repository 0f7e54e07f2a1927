/*
 * Serializable pricing type named by a single character, holding positive and negative list
 * strings and a flag for copying manual conditions.
 */
package com.sap.spe.pricing.customizing.to;

import java.io.Serializable;

public class PricingTypeTO implements Serializable
{
    public char name;
    public String positiveListConditionCategory;
    public String negativeListConditionCategory;
    public String positiveListConditionClass;
    public boolean copyManualCondition;
    public String positiveListScaleType;
    public String positiveListStructureCondition;
    public String negativeListStructureCondition;
    /**
     * Boxed Boolean, unlike the primitive flag above, so this field and the next can also be null.
     */
    public Boolean conditionInterCompanyBilling;
    public Boolean conditionConfiguration;
}
