package com.sap.spe.freegoods.transactiondata.userexit.freequantity;

import com.sap.spe.freegoods.transactiondata.userexit.FreeQuantityCalculationFormulaAdapter;
import com.sap.spe.freegoods.transactiondata.userexit.IFreeGoodsConditionUserExit;

import java.math.BigDecimal;

/**
 * Implements free quantity calculation method.
 * This calculation is applicable for calculating 
 * an individual condition.
 * Calculating the proportional free quantity based on 
 * the actual sales quantity - that is, total sales quantity 
 * from the sold to party in the current business transaction 
 * for the material assigned.
 * 
 *  SapdocuColon      Proportional free quantity:2:I
 */
public class Proportional extends FreeQuantityCalculationFormulaAdapter {
	/**
	 * Sales times additional quantity over free goods quantity, rounded half up to a whole number;
	 * for example 12 sold, 1 free per 5 gives 12/5 = 2.4, so 2, and 13 gives 2.6, so 3. A zero
	 * free goods quantity throws ArithmeticException.
	 */
	public BigDecimal calculateFreeQuantity(IFreeGoodsConditionUserExit freeGoodsCondition) {
		return
				freeGoodsCondition
					.getSalesQuantityValue()
					.multiply(freeGoodsCondition.getAdditionalQuantityValue())
					.divide(freeGoodsCondition.getFreeGoodsQuantityValue(), BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
	}
	
}
