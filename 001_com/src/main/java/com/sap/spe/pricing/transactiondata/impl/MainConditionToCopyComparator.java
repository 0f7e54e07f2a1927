package com.sap.spe.pricing.transactiondata.impl;

import java.io.Serializable;
import java.util.Comparator;

/** 
 * This comparator sorts the main conditions 1st by the step numbers 
 * of their conditions, and 2nd by their counters
 *
 *
 */
public class MainConditionToCopyComparator implements Comparator, Serializable {

	/**
	 * Comparator for sorting of main condition to copy.
	 * @see java.util.Comparator
	 * @return int negative, zero or positive
	 */
	@Override
	public int compare(Object condition1, Object condition2) {
		MainConditionToCopy cond1 = (MainConditionToCopy)condition1;
		MainConditionToCopy cond2 = (MainConditionToCopy)condition2;

		// Sorts by step number in ascending order. Equal steps fall through to the counter
		// comparison.
		int compare = cond1.getStepNumber() - cond2.getStepNumber(); //  counter comparison as next
		if (compare != 0)return compare; //mandatory sort order is ascending 

		return cond1.getCounter() - cond2.getCounter();
	
	}
	
}
