/*
 * Represents a condition record that belongs to a main condition record. The constructor builds
 * the base record, stores the supplementary id, and then links the main record. Both the
 * constructor and the public setter go through the private helper, so the main record always gets
 * this record registered with it.
 */
package com.sap.spe.condmgnt.masterdata.bo;

import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.ISupplementaryConditionRecord;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;

/**
 * Supplementary Condition Records are condition records that are referenced by a main condition
 */
public class SupplementaryConditionRecord extends ConditionRecord implements ISupplementaryConditionRecord {

	private int supplementaryConditionId;
	private ConditionRecord mainConditionRecord;

	/**
	 * Constructor
	 */
	public SupplementaryConditionRecord(
		ConditionRecordTO condRecordTO,
		IConditionTable conditionTable,
		IScale scale,
		IConditionRecord mainConditionRecord,
		IConditionType supplementaryConditionType,
		int supplementaryConditionId) {

		// The supplementary condition type is passed as this record's own condition type, ahead of
		// the scale.
		super(condRecordTO, conditionTable, supplementaryConditionType, scale);
		this.supplementaryConditionId = supplementaryConditionId;
		// Runs after the id is set, so the main record already sees a complete record when it is
		// registered.
		this._setMainConditionRecord(mainConditionRecord);
	}

	/**
	 * @see com.sap.spe.condmgnt.masterdata.ISupplementaryConditionRecord#getMainConditionRecord()
	 */
	public IConditionRecord getMainConditionRecord() {
		return mainConditionRecord;
	}

	/**
	 * @see com.sap.spe.condmgnt.masterdata.ISupplementaryConditionRecord#getSupplementaryConditionId()
	 */
	public int getSupplementaryConditionId() {
		return supplementaryConditionId;
	}

	/**
	 * @param mainRecord
	 */
	public void setMainConditionRecord(IConditionRecord mainRecord) {
		_setMainConditionRecord(mainRecord);
	}

	private void _setMainConditionRecord(IConditionRecord mainRecord) {
		// A null argument clears the link and registers nothing. A non-null argument that is not a
		// ConditionRecord throws ClassCastException.
		this.mainConditionRecord = (ConditionRecord)mainRecord;
		if (mainRecord != null) {
			mainConditionRecord.addSupplementaryConditionRecord(this);
		}
	}

}
