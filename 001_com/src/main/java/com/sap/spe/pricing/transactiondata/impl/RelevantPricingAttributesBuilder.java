package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.finding.bo.RelevantAttributes;
import com.sap.spe.condmgnt.finding.impl.RelevantAttributesBuilder;
import com.sap.spe.pricing.customizing.IPricingProcedure;

/**
 * Creates a relevant pricing attribute container for a pricing procedure.
 * 
 */
public class RelevantPricingAttributesBuilder extends RelevantAttributesBuilder
{
	
	/**
	 * 
	 * The method createRelevantAttributes has to be implemented by the
	 * subclass for returning a special subtype of the RelevantAttributes object.
	 * In that new subtype special user exit handling for formulas can be implemented.
	 * 
	 * @param procedure
	 */
	@Override
	protected RelevantAttributes createRelevantAttributes(IProcedure procedure)

	{
		// Throws ClassCastException if the procedure is not an IPricingProcedure.
		IPricingProcedure pricingProcedure = (IPricingProcedure) procedure;
		return new RelevantPricingAttributes(pricingProcedure);
	}
	

}
