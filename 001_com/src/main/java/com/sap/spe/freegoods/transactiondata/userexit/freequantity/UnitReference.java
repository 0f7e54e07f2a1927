package com.sap.spe.freegoods.transactiondata.userexit.freequantity;

import com.sap.spe.freegoods.transactiondata.userexit.FreeQuantityCalculationFormulaAdapter;
import com.sap.spe.freegoods.transactiondata.userexit.IFreeGoodsConditionUserExit;

import java.math.BigDecimal;

/**
 * Calculate free goods quantity based on unit reference.
 * The calculation is rounded down- that is, the factor 3 rounds 
 * down the result.
 * For example: if 5 PCE of materials A, B and C are sold and the quantity 
 * is 2: 1 of A, 2 of B and 1 of C, and 1 PCE of Freebie belongs to every 5 PCE 
 * of Q4711, then 2 works out at two PCE of Freebie becomes free.
 * Since checking is run for the total of materials A, 
 * B and C, the free goods quantity is 2.
 *
 * SapdocuColon      Unit Reference:2:I 
 *
 */
public class UnitReference extends FreeQuantityCalculationFormulaAdapter {
	/**
	 * Only complete blocks count: the sales quantity is floored to whole multiples of the free
	 * goods quantity before multiplying. For example 12 sold, 1 free per 5 gives floor(12/5) = 2
	 * blocks, so 2 free; 9 sold gives 1. A zero free goods quantity throws ArithmeticException.
	 */
	public BigDecimal calculateFreeQuantity(IFreeGoodsConditionUserExit freeGoodsCondition) {
		// Example taken from userexit documentation:
		// If 5 PCE of materials A, B and C are sold and the quantity is 2:
		//     1 of A, 2 of B and 1 of C, and
		// 1 PCE of Freebie belongs to every 5 PCE of Q4711,
		// then 2 works out at two PCE of Freebie becomes free.
		// Since checking is run for the total of materials A, B and C,
		// the free goods quantity is 2.
			return
					freeGoodsCondition
						.getSalesQuantityValue()
						.divide(freeGoodsCondition.getFreeGoodsQuantityValue(), 0, BigDecimal.ROUND_FLOOR)
						.multiply(freeGoodsCondition.getAdditionalQuantityValue())
						.setScale(0, BigDecimal.ROUND_FLOOR);
	}
}
