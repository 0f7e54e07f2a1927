package com.sap.spe.pricing.transactiondata.impl;

import java.io.Serializable;
import java.util.Comparator;

/** 
 * This comparator sorts the pricing conditions by type, variant condition key, variant
 * condition record number, origin ('F' counts as 'A') and counter.
 *
 *
 */
public class ManualConditionComparatorB implements Comparator, Serializable {

	/**
	 * Comparator for sorting of pricing conditions.
	 * @return int negative, zero or positive
	 */
	@Override
	public int compare(Object prcond1, Object prcond2) {
		PricingCondition cond1 = (PricingCondition)prcond1;
		PricingCondition cond2 = (PricingCondition)prcond2;

		int compare = cond1.getConditionTypeName().compareTo(cond2.getConditionTypeName()); //  compare variant condition key as next
		if (compare != 0)return compare; 

		// A non-variant condition, or one with no key, is compared as the string "0". Keys compare
		// lexically, so "10" sorts before "9".
		String varcond1 = 
			cond1.isVariantCondition() && cond1.getVariantConditionKey() != null 
				? cond1.getVariantConditionKey() : "0";
		String varcond2 = 
			cond2.isVariantCondition() && cond2.getVariantConditionKey() != null 
				? cond2.getVariantConditionKey() : "0";
		compare = varcond1.compareTo(varcond2); //  compare variant condition record id as next
		if (compare != 0)return compare; //mandatory sort order is ascending 
		
		 // The record id is defaulted to "0" under the same rules as the variant key.
		 String varnumh1  = 
		 	cond1.isVariantCondition() && cond1.getConditionRecordId() != null 
		 		? cond1.getConditionRecordId() : "0";
		 	String varnumh2  = 
		 		cond2.isVariantCondition() && cond2.getConditionRecordId() != null 
		 		? cond2.getConditionRecordId() : "0";
		 compare = varnumh1.compareTo(varnumh2); //origin as next
		 if (compare != 0)return compare;


		// Origin 'F' is ranked as 'A', so conditions with those two origins are ordered only by
		// counter.
		String origin1 = Character.toString(cond1.getOrigin() == 'F' ? 'A' : cond1.getOrigin());
		String origin2 = Character.toString(cond2.getOrigin() == 'F' ? 'A' : cond2.getOrigin());
		compare = origin1.compareTo(origin2);
		if (compare != 0)return compare; //mandatory sort order is ascending

		int counter1 = cond1.getCounter();
		int counter2 = cond2.getCounter();
		return counter1 - counter2;
	
	}
	
}
