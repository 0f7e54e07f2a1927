/*
 * Condition finding engine that can also create free goods items for a given customizing
 * procedure.
 */
package com.sap.spe.freegoods.transactiondata;

import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.finding.IConditionFindingEngine;

public interface IFreeGoodsEngine extends IConditionFindingEngine {

	public abstract IFreeGoodsItem createFreeGoodsItem(IProcedure customizingProcedure);

}
