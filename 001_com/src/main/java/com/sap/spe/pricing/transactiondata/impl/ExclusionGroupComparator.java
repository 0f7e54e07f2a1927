/*
 * Orders exclusion groups by name with String.compareTo, so the order is case-sensitive and
 * uppercase letters sort before lowercase.
 */
package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.customizing.IExclusionGroup;

import java.io.Serializable;
import java.util.Comparator;

public class ExclusionGroupComparator implements Comparator, Serializable {
	public int compare(Object o1,Object o2) {
		IExclusionGroup exGroup1 = (IExclusionGroup)o1;
		IExclusionGroup exGroup2 = (IExclusionGroup)o2;
		return exGroup1.getName().compareTo(exGroup2.getName());
	}

}
