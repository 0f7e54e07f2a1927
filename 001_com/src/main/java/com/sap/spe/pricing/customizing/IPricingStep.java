package com.sap.spe.pricing.customizing;

import com.sap.spe.condmgnt.customizing.IStep;

/**
 * Defines the interface for a condition technique step for the Pricing procedure.
 *
 */
public interface IPricingStep extends IStep {

    /**
     * Indicates the authority that has be to expanded to change and replace.
     * @return
     */
    int getAuthorityLevel();

    /**
     * Indicator for Subtotal net value.
     * @return 
     */
    char getSubtotalFlag();

    /**
     * Returns the first part of the account key.
     * @return
     */
    String getAccountKey1();
    
    /**
     * Returns the second part of the account key.
     * @return
     */
    String getAccountKey2();

    /**
     * Start of the step range, for steps whose base is a sum over other steps.
     */
    int getFromStep();
    
    /**
     * End of that range; read it together with getFromStep().
     */
    int getToStep();
    
    /**
     * Statistical steps are computed without being active conditions.
     */
    boolean isStatistical();
    
    /**
     * True if the condition is only applied when entered by hand.
     */
    boolean isManually();
    
    /**
     * Returns if the condition type is maintained as mandatory in this pricing procedure.
     * @return
     */
    boolean isMandatory();

    /**
     * Returns the mandatory type for the condition type.
     * @return
     */
    char getMandatoryType();
    
    /**
     * Returns the formula number that is used to calculate the base amount for rates.
     * @return
     */
    int getBaseFormulaNumber();

    /**
     * Returns the formula number used for the condition value.
     *
     * @return
     */
    int getValueFormulaNumber();
    
    /**
     * Print indicator for the step; containsTotalsPrintId() on the procedure checks these.
     */
    char getPrintId();
}
