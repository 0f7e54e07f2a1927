package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.bo.RelevantAttributes;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.customizing.IPricingStep;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;

/**
 * This class indicates whether specific attributes of an object are relevant
 * for a pricing procedure and thus determine which attributes of the object may be 
 * modified by the Java interface.
 * Only those attributes are relevant for a pricing procedure that are required 
 * for the determination of the pricing conditions (pricing condition finding). Therefore,
 *  a typical procedure would proceed as follows:
 * 	1. determine the pricing procedure from the object,  
 * 	2. choose those steps out of the procedure that describe the condition finding process,
 * 	3. determine all attributes that are required in order to execute the steps.
 * 
 */
public class RelevantPricingAttributes extends RelevantAttributes
implements Serializable
{
	
	
	/**
	 * 
	 * The standard constructor uses the IPricingProcedure as the hosting procedure.
	 * @param pricingProcedure
	 */
	public RelevantPricingAttributes(IPricingProcedure pricingProcedure)
	{
		super(pricingProcedure);
	}
	

	/**
    * Determines the names of the attributes relevant for the given step. <br>
    * These are taken from: <br>
    * 
    * 1. requirement <br>
    * 2. base formula <br>
    * 3. value formula <br>
    * 4. scale base formula <br>
    * 5. group condition key formula <br>
    * 6. document object index <br>
    * 7. item index <br>
    * 8. condition index <br>
    * 9. condition base value <br>
    * 10. condition accrual value
    *
    * @param step from a procedure.
    */
	@Override
	protected String[] determineRelevantAttributeNames(IStep step) {
    // A set, so names used by several formulas or steps are returned only once; the array order is
    // not defined.
    Set relevantAttributeNames = new HashSet();
    
    // The step must be an IPricingStep, otherwise a ClassCastException is thrown.
    IPricingStep pricingStep = (IPricingStep)step;
    IPricingConditionType pricingConditionType = (IPricingConditionType)pricingStep.getConditionType();

    // Requirement (REQ)
    determineRelevantAttributeNames(relevantAttributeNames, pricingStep.getRequirementNumber(), "REQ");
    // Base Formula (BAS)
    determineRelevantAttributeNames(relevantAttributeNames, pricingStep.getBaseFormulaNumber(), "BAS");
    // Value Formula (VAL)
    determineRelevantAttributeNames(relevantAttributeNames, pricingStep.getValueFormulaNumber(), "VAL");
      
    // Steps without a condition type contribute only requirement, base and value formula
    // attributes, plus the fixed formula types below.
    if (pricingConditionType != null) {
	    	// ScaleBase Formula (SCL)
	    determineRelevantAttributeNames(relevantAttributeNames,pricingConditionType.getScaleBaseFormulaNumber(), "SCL");
	    	// Group Condition Key Formula (GRP)
	    determineRelevantAttributeNames(relevantAttributeNames,pricingConditionType.getGroupConditionKeyFormulaNumber(), "GRP");
    }
      
    // The following conditionally relevant attributes will only be added anyway, if the
    // belonging methods of PricingCondition were already called
    
      // DOI
    determineRelevantAttributeNames(relevantAttributeNames, "DOI");
      // ITI
    determineRelevantAttributeNames(relevantAttributeNames, "ITI");
      // CNI
    determineRelevantAttributeNames(relevantAttributeNames, "CNI");
      // conditionBaseValue (CAB)
    determineRelevantAttributeNames(relevantAttributeNames, "CAB");
      // conditionAreaValue (CAE)
    determineRelevantAttributeNames(relevantAttributeNames, "CAE");

	  // Sized from the set, so toArray fills the given array instead of allocating a new one.
	  String[] relevantAttributeNamesArray = new String[relevantAttributeNames.size()];

    relevantAttributeNames.toArray(relevantAttributeNamesArray);    

    return relevantAttributeNamesArray;
	}
	

	/**
    * Determine which subset of all possible attributes is relevant at all for the execution of a
    * step and thus modifiable within the pricing engine. <br>
    * The list of <code>attributeNameSet</code> first contains all attributes
    * and then only contains the relevant ones.<br>
    *
    * For searching for pricing condition records the attribute <code>VARCOND</code> is not relevant. <br>
    *
    * @param  attributeNameSet is the "hand over" list of all possible attributes
    */
   @Override
   protected void determineRelevantAttributeNames(SortedSet attributeNameSet)
   {
      // the variant conditions are irrelevant for finding records
      attributeNameSet.remove("VARCOND");
   }


  /**
   * Adds the attributes used by the user exit formula of the given
   * formula type to the passed container for names of attributes,
   * if exactly one such formula exists.
   * A missing formula is logged as a warning.
   *
   * @param relevantAttributeNameList is the "hand over" list of all possible attributes
   * @param formulaType the type of the user exit formula
   */
  private void determineRelevantAttributeNames(final Set relevantAttributeNameList, String formulaType)
  {
    // Formulas of the given type are looked up for the procedure's usage and application.
    try
    {
      IUserExitFormulaContainer formulaContainer = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(procedure.getUsage()).getUserExitFormulas(procedure.getApplication(), formulaType);
      IUserExitFormula[] formulas = formulaContainer.getFormulas();
      // Zero or several formulas of this type add nothing; only exactly one formula contributes
      // its attributes.
      if (formulas.length == 1)
        determineRelevantAttributeNames(relevantAttributeNameList, formulas[0]);      
    } catch ( FormulaIsMissingException ex)
    {
      // A missing formula only logs a warning, so the attribute set is still returned without its
      // names.
      Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
    }    
	}
	
}
