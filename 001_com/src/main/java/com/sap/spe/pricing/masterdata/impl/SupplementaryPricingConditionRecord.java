package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;
import com.sap.spe.pricing.masterdata.ISupplementaryPricingConditionRecord;

import java.io.Serializable;

/**
 * Implementation of {@link ISupplementaryPricingConditionRecord}.
 *
 */
public class SupplementaryPricingConditionRecord extends PricingConditionRecord implements ISupplementaryPricingConditionRecord, Serializable {

	/**
	 * Constructor.
	 * @param conditionRecordTO the {@link ConditionRecordTO} containing the condition record data
	 * @param conditionTable the {@link IConditionTable} the condition record is assigned to
	 * @param conditionType the {@link IConditionType} the condition record is assigned to
	 * @param scale a {@link IScale} instance attached to the condition record
	 * @param mainConditionRecord the condition record to which the condition is supplementary
	 * @param supplementaryConditionId an Id with sense only between the relation from a supplementary condition to the main condition
	 * @throws Exception
	 */
	public SupplementaryPricingConditionRecord(ConditionRecordTO conditionRecordTO, IConditionTable conditionTable, IConditionType conditionType, IScale scale, IConditionRecord mainConditionRecord, int supplementaryConditionId) throws Exception {
		// The parent constructor may throw; main record and id are only set after it succeeds.
		super(conditionRecordTO, conditionTable, conditionType, scale);
		this.mainConditionRecord = mainConditionRecord;
		// The id only has meaning between this supplementary record and its main record.
		this.supplementaryConditionId = supplementaryConditionId;
	}

	/**
	 * Returns an Id with sense only between the relation from a supplementary condition to the main condition.
	 * @return an Id with sense only between the relation from a supplementary condition to the main condition.
	 */
	public int getSupplementaryConditionId() {
		return supplementaryConditionId;
	}

	/**
	 * Returns the record of the main condition to which this supplementary condition is assigned.
	 * @return a condition record of a main condition
	 */
	public IConditionRecord getMainConditionRecord() {
		return mainConditionRecord;
	}

	private int supplementaryConditionId;
	private IConditionRecord mainConditionRecord;
}
