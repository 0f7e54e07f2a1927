package com.sap.spe.freegoods.masterdata.impl;

import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.impl.ConditionRecordBuilder;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;
import com.sap.spe.freegoods.Configuration;
import com.sap.vmc.logging.Location;

/**
 * The concrete implmentation of the builder for building condition records that can embrace a specific FreeGoods behaviour.
 */
public class FreeGoodsConditionRecordBuilder extends ConditionRecordBuilder {

	private static final Location LOCATION = Location.getLocation(FreeGoodsConditionRecordBuilder.class);

	/**
	 * Creates a FreeGoods specific implementation of the condition record.
	 */
	@Override
	protected IConditionRecord createConditionRecord(ConditionRecordTO condRecordTO, IConditionTable conditionTable, IConditionType conditionType, IScale scale) {
		// Any exception from the init steps, such as a bad number format, is logged with the
		// record id rather than propagated.
		try {
			return new FreeGoodsConditionRecord(condRecordTO, conditionTable, conditionType, scale);
		} catch (Exception ex) {
			Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_FGD", 20,
				"Inconsistent Freegoods Condition Record :", new String[] { condRecordTO.id }, ex);
		}
		// Reached only after a failed construction; callers receive null instead of a record.
		return null;
	}
}
