/*
 * Condition finding engine for free goods: it keeps the usage-based behaviour of its superclass
 * and adds a factory method that wraps a customizing procedure in a new FreeGoodsItem, creating a
 * fresh item on each call.
 */
package com.sap.spe.freegoods.transactiondata.impl;

import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.finding.impl.ConditionFindingEngine;
import com.sap.spe.freegoods.transactiondata.IFreeGoodsEngine;
import com.sap.spe.freegoods.transactiondata.IFreeGoodsItem;

public class FreeGoodsEngine extends ConditionFindingEngine implements IFreeGoodsEngine {

    public FreeGoodsEngine(String usage) {
        super(usage);
    }

	/*
	 * @see com.sap.spe.freegoods.transactiondata.IFreeGoodsEngine#createFreeGoodsItem(IProcedure)
	 */
	public IFreeGoodsItem createFreeGoodsItem(IProcedure customizingProcedure) {
	    return new FreeGoodsItem(customizingProcedure);
	}
}
