/*
 * Makes the inherited builder create RelevantFreeGoodsAttributes, so free goods procedures get
 * requirement and free quantity formula attributes.
 */
package com.sap.spe.freegoods.transactiondata.impl;

import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.finding.bo.RelevantAttributes;
import com.sap.spe.condmgnt.finding.impl.RelevantAttributesBuilder;

public class RelevantFreeGoodsAttributesBuilder extends RelevantAttributesBuilder {
	
	protected RelevantAttributes createRelevantAttributes(
			IProcedure procedure) {
		return new RelevantFreeGoodsAttributes(procedure);
	}
	

}
