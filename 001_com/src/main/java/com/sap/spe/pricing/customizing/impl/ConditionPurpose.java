/*
 * Wraps a ConditionPurposeTO and exposes its fields through IConditionPurpose. The two
 * isCumulationRequired overloads turn the one-character cumulation settings of the record into yes
 * or no decisions for a given condition.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.pricing.customizing.IConditionPurpose;
import com.sap.spe.pricing.customizing.to.ConditionPurposeTO;

import java.io.Serializable;

public class ConditionPurpose implements IConditionPurpose, Serializable {
    /**
     * Source record. Every getter reads straight from it on each call.
     */
    private ConditionPurposeTO purposeTO;

    public ConditionPurpose(ConditionPurposeTO purposeTOParam) {
        purposeTO = purposeTOParam;
    }

    public String getApplication() {
        return purposeTO.application;
    }
    public String getName() {
        return purposeTO.name;
    }
    public String getCumulationFieldName() {
        return purposeTO.cumulationFieldName;
    }

    public char getCumulateStatisticalCondition() {
        return purposeTO.cumulateStatisticalConditions;
    }
    public char getCumulateInactiveCondition() {
        return purposeTO.cumulateInactiveConditions;
    }

    /**
     * Decides from the statistical setting. A blank means always cumulate, 'A' means only
     * non-statistical conditions, 'B' means only statistical ones, and any other code means never.
     * Example: setting 'A' with isStatistical true gives false.
     */
    public boolean isCumulationRequired(boolean isStatistical) {
        switch (getCumulateStatisticalCondition()) {
            case ' ':
                return true;
            case 'A':
                return (!isStatistical);
            case 'B':
                return isStatistical;
            default:
                return false;
        }
    }

    /**
     * Uses the same scheme for inactivity. A blank means always, 'A' means only when inactive is a
     * blank, 'B' means only when it is any other character, and other codes mean never. Example:
     * setting 'B' with inactive 'X' gives true.
     */
    public boolean isCumulationRequired(char inactive) {
        switch (getCumulateInactiveCondition()) {
            case ' ':
                return true;
            case 'A':
                return (inactive == ' ');
            case 'B':
                return (inactive != ' ');
            default:
                return false;
        }
    }


}
