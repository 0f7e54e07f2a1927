package com.sap.spe.pricing.transactiondata.impl;

import java.io.Serializable;
import java.util.Comparator;

public class ManualConditionComparatorC implements Comparator, Serializable {
	
    private ManualConditionComparatorB comparatorB = new ManualConditionComparatorB();
	/**
	 * Comparator for sorting of pricing conditions. Descending sort is handled here
	 * by negating the ascending order of ManualConditionComparatorB.
	 * @see java.util.Comparator
	 * @return int negative, zero or positive
	 */
	@Override
	public int compare(Object prcond1, Object prcond2) {
	    // Reverses every key of B, including the final counter tie-break, so equal conditions
	    // still compare as zero.
	    return -comparatorB.compare(prcond1, prcond2);
	}

}
