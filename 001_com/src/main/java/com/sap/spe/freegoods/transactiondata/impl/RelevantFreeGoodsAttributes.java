/*
 * Gathers, for one step, the attribute names needed by the step's requirement formula and by every
 * free quantity calculation formula of the procedure's application. A HashSet merges names found
 * in several formulas, so each name appears once and in no fixed order.
 */
package com.sap.spe.freegoods.transactiondata.impl;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.bo.RelevantAttributes;
import com.sap.spe.freegoods.Configuration;
import com.sap.spe.freegoods.transactiondata.userexit.IFreeQuantityCalculationFormula;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class RelevantFreeGoodsAttributes extends RelevantAttributes implements Serializable {

	public RelevantFreeGoodsAttributes(
			IProcedure freeGoodsProcedure) {
		super(freeGoodsProcedure);
	}

	protected String[] determineRelevantAttributeNames(
			IStep step) {
		// get relevant attributes from requirement formula
		Set		relevantAttributes = new HashSet();
		// This is the inherited overload that takes a requirement number and the "REQ" formula
		// type.
		determineRelevantAttributeNames(relevantAttributes, step.getRequirementNumber(), "REQ" );
		// get relevant attributes from free quantity calculation formulas
		determineRelevantAttributeNames(relevantAttributes, IFreeQuantityCalculationFormula.TYPE_NAME);
		// put attributes into a String array
		String[]	relevantAttributeArray = new String[relevantAttributes.size()];
		relevantAttributes.toArray(relevantAttributeArray);
		return relevantAttributeArray;
	}

	/**
	 * Fetches the formula container from the customizing engine for the procedure's usage and
	 * application, then hands each formula to the inherited per-formula overload. If the formulas
	 * are missing, only a warning is logged, and the set keeps the requirement attributes already
	 * added.
	 */
	private void determineRelevantAttributeNames(
			Set relevantAttributes,
			String formulaType) {
		try {
			IUserExitFormulaContainer	formulaContainer =
					ConditionCustomizingEngineFactory
						.getFactory()
						.getCustomizingEngine(procedure.getUsage())
						.getUserExitFormulas(procedure.getApplication(), formulaType);
			IUserExitFormula[]		formulas = formulaContainer.getFormulas();
			for ( int i=0; i<formulas.length; i++ ) {
				determineRelevantAttributeNames(relevantAttributes, formulas[i]);
			}
		}
		catch (FormulaIsMissingException ex)		{
			Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
		}
	}

}
