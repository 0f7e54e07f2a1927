/*
 * Serializable holder for a condition purpose: application, name, cumulation field name and two
 * single-character cumulation flags.
 */
package com.sap.spe.pricing.customizing.to;

import java.io.Serializable;

public class ConditionPurposeTO implements Serializable {

    public String application;
    public String name;
    public String cumulationFieldName;
     public char cumulateInactiveConditions;
     public char cumulateStatisticalConditions;

}
