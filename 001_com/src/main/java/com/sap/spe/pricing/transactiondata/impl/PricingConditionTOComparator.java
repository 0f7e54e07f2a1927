package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;

import java.io.Serializable;
import java.util.Comparator;

/**
 *
 *	<function functionid="FC9A8A18C2F:Comparator(PricingConditionTO)">Klasse PricingConditionTOComparator</function>
 *
 */
public class PricingConditionTOComparator implements Comparator, Serializable {
	/**
	 *
	 *	<function functionid="FC9A8AAB268:compare(Object, Object)">Method compares two DB transfer objects</function>
	 *
	 * Method compares two DB transfer objects by item id, step number and counter
	 * @param o1 First PricingConditionTO object
	 * @param o2 Second PricingConditionTO object
	 * @return an integer differing from zero if the two objects are unequal
	 */
	public int compare(Object o1, Object o2) {
		PricingConditionTO to1 = (PricingConditionTO) o1;
		PricingConditionTO to2 = (PricingConditionTO) o2;
		int compare;

		// Items are ordered first, so all steps of one item stay together; a null item id throws.
		compare = to1.itemId.compareTo(to2.itemId);
		if (compare != 0)	return compare;

		// Step and counter are compared by subtraction; this holds while both are well inside the
		// int range.
		compare = to1.stepNumber - to2.stepNumber;
		if (compare != 0)	return compare;

		return to1.counter - to2.counter;
	}
}
