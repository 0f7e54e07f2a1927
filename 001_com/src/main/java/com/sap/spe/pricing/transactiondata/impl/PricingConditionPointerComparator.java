package com.sap.spe.pricing.transactiondata.impl;

import java.io.Serializable;
import java.util.Comparator;

/**
 *
 *	Comparator for PricingCondition objects
 *
 */
public class PricingConditionPointerComparator implements Comparator, Serializable {
	/**
	 *
	 *	<function functionid="FC9A89146DE:compare(Object, Object)">Compares two pricing conditions in the following order: Step number, group condition index,
	 * rounding difference container, item id and condition counter</function>
	 *
	 * @param pricingCondition1 First PricingCondition object
	 * @param pricingCondition2 Second PricingCondition object
	 * @return an integer differing from zero if the two pricing conditions are unequal
	 *	The result is positive if the second argument<i>c2</i> is "less" regarding above explained
	 * sort criterion, is zero if they are equal or is negative if it is "greater".
	 */
	public int compare(Object pricingCondition1, Object pricingCondition2) {
		PricingCondition prCond1 = (PricingCondition) pricingCondition1;
		PricingCondition prCond2 = (PricingCondition) pricingCondition2;
		GroupCondition groupCond1 = prCond1.getGroupCondition();
		GroupCondition groupCond2 = prCond2.getGroupCondition();
		PricingCondition roundingDiffContainer1;
		PricingCondition roundingDiffContainer2;

		int compare;

		// Identical objects are equal even before the group conditions are read.
		if (prCond1 == prCond2)	return 0;

		compare = prCond1.getStepNumber() - prCond2.getStepNumber();
		if (compare != 0)	return compare;

		// Both conditions must have a group condition, or this line throws.
		compare = groupCond1.getIndex() - groupCond2.getIndex();
		if (compare != 0)	return compare;

		// Rounding differences have to be displayed in last position of grouped conditions.
		// -> Corresponding rounding difference container has to be determined.

		roundingDiffContainer1 = groupCond1.getPricingConditionWithRoundingDiff();
		roundingDiffContainer2 = groupCond2.getPricingConditionWithRoundingDiff();
		// The condition holding the group's rounding difference always sorts after the others in
		// the same step and group.
		if (roundingDiffContainer1 == prCond1)	return 1;
		if (roundingDiffContainer2 == prCond2)	return -1;

		compare = prCond1.getItemId().compareTo(prCond2.getItemId());
		if (compare != 0)	return compare;

		compare = prCond1.getCounter() - prCond2.getCounter();
		return compare;
	}
}
