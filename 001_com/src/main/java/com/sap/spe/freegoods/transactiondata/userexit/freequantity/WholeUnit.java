package com.sap.spe.freegoods.transactiondata.userexit.freequantity;

import com.sap.spe.freegoods.transactiondata.userexit.FreeQuantityCalculationFormulaAdapter;
import com.sap.spe.freegoods.transactiondata.userexit.IFreeGoodsConditionUserExit;

import java.math.BigDecimal;

/**
 * Check whether sufficient whole units of the value requirement (for example 5 PCE) have been sold.
 * If the result is a whole number, the SXE system calculates the free goods quantity,
 * that is, the free goods depends on the value requirement 
 * and the quantity sold is a multiple of the value requirement.
 * If the value requirement is not met, the SXE system occurs a reason for 
 * no quantity but continues at normal.
 * 
 * SapdocuColon      Whole Unit:2:I
 *
 */
public class WholeUnit extends FreeQuantityCalculationFormulaAdapter {
	public BigDecimal calculateFreeQuantity(IFreeGoodsConditionUserExit freeGoodsCondition) {
			// Example taken from userexit documentation:
			// Check whether sufficient whole units of the value requirement (for example 5 PCE)
			// have been sold. If the result is a whole number, the free goods quantity is calculated,
			// that is, the free goods depends on the value requirement and the quantity sold is 
			// a multiple of the value requirement. If the value requirement is not met, the condition
			// occurs a reason for no quantity but continues at normal.
			BigDecimal	wholeUnitsFloorValue =
						freeGoodsCondition
							.getSalesQuantityValue()
							.divide(freeGoodsCondition.getFreeGoodsQuantityValue(), BigDecimal.ROUND_FLOOR)
							.setScale(0, BigDecimal.ROUND_FLOOR);
			BigDecimal	wholeUnitsCeilingValue =
						freeGoodsCondition
							.getSalesQuantityValue()
							.divide(freeGoodsCondition.getFreeGoodsQuantityValue(), BigDecimal.ROUND_CEILING)
							.setScale(0, BigDecimal.ROUND_CEILING);
			BigDecimal	freeQuantity = null;
			// For example 10 sold per 5 gives 2 and 2, so 2 times the additional quantity is free;
			// 12 per 5 gives 2 and 3, so nothing is free.
			if ( wholeUnitsFloorValue.compareTo(wholeUnitsCeilingValue)==0 ) {
				// equal
				freeQuantity = wholeUnitsFloorValue.multiply(freeGoodsCondition.getAdditionalQuantityValue());
			}
			else {
				// not an integer
				freeQuantity = new BigDecimal(0);
				// Reason '2' marks that the zero came from an uneven quantity rather than from the
				// calculation itself.
				freeGoodsCondition.setReasonForZeroQuantity('2');
			}
			return freeQuantity;
	}
}
