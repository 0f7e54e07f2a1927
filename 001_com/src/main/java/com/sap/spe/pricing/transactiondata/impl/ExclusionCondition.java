/*
 * Holds one exclusion condition entry identified by group name, condition type name, inactive flag
 * and step number. It carries a BigDecimal value and a count of how many entries have been merged
 * into it. The constructor starts the count at one and the inactive flag as a blank. The add
 * method folds a matching entry into this one or hands back an entry that does not match.
 */
package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.transactiondata.IExclusionCondition;

import java.io.Serializable;
import java.math.BigDecimal;

public class ExclusionCondition implements IExclusionCondition, Serializable {
	private String   _groupName,_condTypeName;
	private char     _inactive;
	private int      _stepNo;
	private BigDecimal _conditionValue;
	private int      _count;


	/**
	 * Null names are stored as empty strings, so that add and the comparator can call equals and
	 * compareTo on them without a null check.
	 */
	public ExclusionCondition (String grName, String condName, int stepNo, BigDecimal value){
		_groupName = (grName == null) ? "" : grName;
		_condTypeName = (condName == null) ? "" : condName;
		_inactive = ' ';
		_stepNo = stepNo;
		_conditionValue = value;
		_count = 1;
	}

	/**
	 * Returns null when exclCond matched on all four identifying fields and was merged into this
	 * entry; otherwise returns exclCond unchanged and leaves this entry as it was.
	 */
	public ExclusionCondition add(ExclusionCondition exclCond) {

		String grName1    = getGroupName();
		String grName2    = exclCond.getGroupName();
		String condName1  = getConditionTypeName();
		String condName2  = exclCond.getConditionTypeName();
		grName1 = (grName1 == null) ? "" : grName1;
		grName2 = (grName2 == null) ? "" : grName2;
		condName1 = (condName1 == null) ? "" : condName1;
		condName2 = (condName2 == null) ? "" : condName2;
		if ( grName1.equals(grName2) && condName1.equals(condName2) &&
		     (getInactive() == exclCond.getInactive()) &&
		     (getStepNo() == exclCond.getStepNo()) ) {
			// Example: merging an entry of value 5 into one of value 10 and count 1 leaves this
			// entry with value 15 and count 2.
			_count++;
			_conditionValue = _conditionValue.add(exclCond.getValue());
		}
		else {
			return exclCond;
		}
		return null;
	}


	public void setInactive (char inactive) {
		_inactive = inactive;
	}

	public void setValue (BigDecimal value) {
		_conditionValue = value;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.pricing.transactiondata.IExclusionCondition#getGroupName()
	 */
	public String getGroupName() {
		return _groupName;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.pricing.transactiondata.IExclusionCondition#getConditionTypeName()
	 */
	public String getConditionTypeName() {
		return _condTypeName;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.pricing.transactiondata.IExclusionCondition#getInactive()
	 */
	public char getInactive() {
		return _inactive;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.pricing.transactiondata.IExclusionCondition#getStepNo()
	 */
	public int getStepNo() {
		return _stepNo;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.pricing.transactiondata.IExclusionCondition#getValue()
	 */
	public BigDecimal getValue() {
		return _conditionValue;
	}

	public int getCount() {
		return _count;
	}

}
