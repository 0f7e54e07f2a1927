/*
 * Orders exclusion conditions by group name, then by condition type name, then by step number,
 * then by inactive flag, treating null names as empty strings. These are the same four fields
 * ExclusionCondition.add checks, so sorting with this comparator puts mergeable entries next to
 * each other.
 */
package com.sap.spe.pricing.transactiondata.impl;

import java.io.Serializable;
import java.util.Comparator;

public class ExclusionConditionComparator implements Comparator, Serializable {
	public int compare(Object o1,Object o2) {
		ExclusionCondition exCond1 = (ExclusionCondition)o1;
		ExclusionCondition exCond2 = (ExclusionCondition)o2;
		String inactive1 = Character.toString(exCond1.getInactive());
		String inactive2 = Character.toString(exCond2.getInactive());
		String grName1 = (exCond1.getGroupName() == null) ? "" : exCond1.getGroupName();
		String grName2 = (exCond2.getGroupName() == null) ? "" : exCond2.getGroupName();
		String condTypeName1 = (exCond1.getConditionTypeName() == null) ? "" : exCond1.getConditionTypeName();
		String condTypeName2 = (exCond2.getConditionTypeName() == null) ? "" : exCond2.getConditionTypeName();
		int result;
		result = grName1.compareTo(grName2);
		if (result != 0)
			return result;
		result = condTypeName1.compareTo(condTypeName2);
		if (result != 0)
			return result;
		result = exCond1.getStepNo() - exCond2.getStepNo();
		if (result != 0)
			return result;
		// One-character strings compare by their char code, so a blank flag sorts before letters
		// and digits.
		return inactive1.compareTo(inactive2);
	}

}
