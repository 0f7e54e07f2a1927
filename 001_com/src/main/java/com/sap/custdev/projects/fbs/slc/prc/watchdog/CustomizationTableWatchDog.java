/*
 * Drops the customization table from the shared condition table cache and returns the cache's
 * boolean result. A PricingException from the cache reaches the caller unchanged.
 */
package com.sap.custdev.projects.fbs.slc.prc.watchdog;

import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTable_cache;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingException;

public class CustomizationTableWatchDog
{
	public static boolean invalidateCustomizationTable()
		throws PricingException
	{
		try
		{
			ConditionTable_cache objConditionTable_cache =
			ConditionTable_cache.getConditionTable_cache();
			return objConditionTable_cache.removeCustomizationTable();
		}
		catch (PricingException pe)
		{
			throw pe;
		}
	}
}
