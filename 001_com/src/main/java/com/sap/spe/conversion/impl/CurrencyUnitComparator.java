/*
 * Orders currency units by unit name and, when the names tie, by external unit name, so a sorted
 * set keeps same-named units apart if their external names differ.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.ICurrencyUnit;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares CurrencyUnits according to their name and 
 * their external name.
 *
 */
public class CurrencyUnitComparator implements Comparator, Serializable
{

	/**
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object currencyUnit1, Object currencyUnit2)
	{
		ICurrencyUnit unit1 = (ICurrencyUnit)currencyUnit1;
		ICurrencyUnit unit2 = (ICurrencyUnit)currencyUnit2;
		
		String unitName1 = unit1.getUnitName();
		String unitName2 = unit2.getUnitName();
		
		int compare = unitName1.compareTo(unitName2);
		if (compare != 0)
			return compare;
		
		String externalUnitName1 = unit1.getExternalUnitName();
		String externalUnitName2 = unit2.getExternalUnitName();
		
		// A result of 0 here makes a TreeSet treat the two units as duplicates and keep only the
		// first one added.
		return compare = externalUnitName1.compareTo(externalUnitName2);
	}
}
