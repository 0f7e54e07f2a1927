package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.customizing.to.PricingStepTO;
import com.sap.sxe.sys.SAPString;

import java.io.Serializable;

/**
 * Class PricingStep
 */
public class PricingStep implements IPricingStep, Serializable {

    private PricingStepTO stepTO;
    private IPricingConditionType conditionType;
    private PricingProcedure procedure;

    /**
     * Generates a new pricing step.
     *
     */
    public PricingStep(PricingStepTO stepTO, IPricingConditionType conditionType) {
        this.stepTO = stepTO;
        this.conditionType = conditionType;
        // steps with condition category 1, 2, 3 or 4 are never manual
        if (     this.conditionType != null
             && SAPString.contains("1234",this.conditionType.getConditionCategory()) ){
            // This changes the transfer object that was passed in, so the change can be seen
            // through stepTO elsewhere.
            this.stepTO.manually = false;
        }
    }

/** Returns the authority level <code>int<code> for the displayed <code>IStep</code> objects.
 *
 * @return authority level
 *
 */
    public int getAuthorityLevel() {
        return stepTO.authorityLevel;
    }

/** Returns the subtotal flag <code>char</code> for the step. The subtotal flag specifies
 * whether a step is part of subtotal A or B.
 *
 * @return subtotal flag. Is {@link #NOT_PART_OF_SUBTOTAL NOT_PART_OF_SUBTOTAL},
 * {@link #PART_OF_SUBTOTAL_A PART_OF_SUBTOTAL_A} or {@link #PART_OF_SUBTOTAL_B}.
 *
 */
    public char getSubtotalFlag() {
        return stepTO.subtotalFlag;
    }

/** Gets the account key 1 of the step.
 *
 * @return lookup field for the table that contains the GL (General Ledger) account
 * to which the condition value is posted.
 * The account number the system determines with this is made available for direct processing.
 *
 */
    public String getAccountKey1() {
        return stepTO.accountKey1;
    }

/** Gets the account key 2 of the step.
 *
 * @return lookup field for the table that contains the G/L (General Ledger) account to which the
 * condition value is posted. The account number the system determines with this is made
 * available for direct processing.
 *
 */
    public String getAccountKey2() {
        return stepTO.accountKey2;
    }

/** Gets the number of the step from which the calculation is to be based.
 *
 * @return the number of the step from which the calculation is to be based.
 *
 */
    public int getFromStep() {
        return stepTO.fromStep;
    }

/** Gets the number of the line up to which the calculation is to be based.
 *
 * @return the number of the line up to which the calculation is to be based.
 *
 */
    public int getToStep() {
        return stepTO.toStep;
    }

/** Gets an indicator, that says whether the step is statistical (only informative).
 *
 * @return Flag that indicates that the step is
 * <li>not statistical, if the method returns <code>false</code>.
 * <li>statistical, if the method returns <code>true</code>.
 *
 */
    public boolean isStatistical() {
        return stepTO.statistical;
    }

/** Gets an indicator, that says whether the step is entered manually.
 *
 * @return the manual flag of the step
 *
 */
    public boolean isManually() {
        return stepTO.manually;
    }

/** Gets an indicator, that says whether the step is mandatory.
 *
 * @return Flag that indicates:
 * <li>optional, if method returns <code>false</code>.
 * <li>mandatory, if method returns <code>true</code>.
 *
 */
    public boolean isMandatory() {
        return stepTO.mandatory;
    }

    public char getMandatoryType() {
        return stepTO.mandatoryType;
    }

/** Gets the number of the formula for determining the base value.
 *
 * @return the number of the formula for determining the base value.
 *
 */
    public int getBaseFormulaNumber() {
        return stepTO.baseFormulaNumber;
    }

/** Gets the number of the formula for determining the condition value.
 *
 * @return the number of the formula for determining the condition value.
 *
 */
    public int getValueFormulaNumber() {
        return stepTO.valueFormulaNumber;
    }

/** Gets the print id of the step.
 *
 * @return print id
 *
 */
    public char getPrintId() {
        return stepTO.printId;
    }

/** Gets the number of the step within the pricing procedure.
 *
 * @return the number of the step within the pricing procedure.
 *
 */
    public int getStepNumber() {
        return stepTO.stepNumber;
    }

/** Gets the step counter.
 *
 * @return the step counter, i.e. a sequential place marker within the step.
 *
 */
    public int getCounter() {
        return stepTO.counter;
    }

/** Gets the condition type of the step.
 *
 * @return condition type
 *
 */
    public IConditionType getConditionType() {
        // Null for subtotal lines.
        return (IConditionType)conditionType;
    }

/** Gets the number of the formula that determines whether a step is active
 * in a document or in an item.
 *
 * @return the number of the formula that determines whether a step is active
 * in a document or in an item.
 *
 */
    public int getRequirementNumber() {
        return stepTO.requirementNumber;
    }

/** Gets the procedure to which the step belongs.
 *
 * @return Procedure
 *
 */
    public IProcedure getProcedure() {
        return procedure;
    }

/** Gets the description of the pricing procedure step.
 * If no condition type has been assigned to the step (subtotal line) and the step
 * belongs to a procedure, the subtotal line description is returned;
 * otherwise an empty string is returned.
 *
 * @return Description
 *
 */
    public String getDescription(){
        // Only subtotal lines in a procedure read their description from the cache; steps with a
        // condition type always return "".
        if( conditionType == null
            && procedure != null ){
            PricingCustomizingEngine customizingEngine = (PricingCustomizingEngine)PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(procedure.getUsage());
            return
                   customizingEngine.getPricingProcedureObjectManager().getSubtotalLineDescription(
                   procedure.getApplication(),
                   procedure.getName(),
                   this.getStepNumber(),
                   this.getCounter() );
        }else{
            return "";
        }
    }

    /**
     * Called only from PricingProcedure.initSteps while the procedure is being built.
     */
    void setProcedure(PricingProcedure procedure) {
        this.procedure = procedure;
    }

}
