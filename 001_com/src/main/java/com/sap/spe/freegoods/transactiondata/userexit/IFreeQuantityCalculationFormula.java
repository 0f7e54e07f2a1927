/*
 * Contract for free quantity formulas: from a free goods condition, return the free quantity.
 * RelevantFreeGoodsAttributes looks up formulas by TYPE_NAME.
 */
package com.sap.spe.freegoods.transactiondata.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

import java.math.BigDecimal;

/**
 * Interface for free quantity calculation formulas.
 *
 */
public interface IFreeQuantityCalculationFormula extends IFormula {
	public static final String	TYPE_NAME = "FQC";
	BigDecimal calculateFreeQuantity(
			IFreeGoodsConditionUserExit freeGoodsCondition);
}
