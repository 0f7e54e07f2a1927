/*
 * Orders pricing conditions by step number, then by counter, returning the int difference so the
 * lower step, or the lower counter within a step, sorts first.
 */
package com.sap.spe.pricing.transactiondata.impl;

import java.io.Serializable;
import java.util.Comparator;

public class CumulationConditionComparator implements  Comparator, Serializable {
	public int compare(Object o1,Object o2) {
		PricingCondition cond1 = (PricingCondition)o1;
		PricingCondition cond2 = (PricingCondition)o2;
		int numberDiff;
		numberDiff = cond1.getStepNumber() - cond2.getStepNumber();
		if (numberDiff != 0)
			return numberDiff;
		else {
			return cond1.getCounter() - cond2.getCounter();
		}
	}

}
