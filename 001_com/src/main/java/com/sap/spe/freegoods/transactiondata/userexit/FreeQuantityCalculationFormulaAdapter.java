package com.sap.spe.freegoods.transactiondata.userexit;

import java.math.BigDecimal;

/**
 * This class is a helper class for implementing a
 * <strong>free quantity calculation formula</strong>
 * by offering an empty <code>calculateFreeQuantity(IFreeGoodsConditionUserExit)</code> method implementation.
 * So instead of implementing IFreeQuantityCalculationFormula you can extend this adapter
 * and override <code>calculateFreeQuantity(IFreeGoodsConditionUserExit)</code>.
 * You may want to copy and customize <code>Proportional</code>, <code>UnitReference</code>
 * or <code>WholeUnit</code>.
 */
public class FreeQuantityCalculationFormulaAdapter implements IFreeQuantityCalculationFormula {
	/**
	 * Returns null, so a subclass that does not override this supplies no free quantity.
	 */
	public BigDecimal calculateFreeQuantity(IFreeGoodsConditionUserExit freeGoodsCondition) {
		return null;
	}
}
