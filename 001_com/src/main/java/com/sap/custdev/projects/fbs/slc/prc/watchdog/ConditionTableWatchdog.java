/*
 * Pushes a list of condition table rows into the shared condition table cache for one client, one
 * row at a time, while holding this object's lock. A caching failure on any row stops the loop and
 * is rethrown as a PricingException that keeps the original message and cause, and rows already
 * handed to the cache are not revisited.
 */
package com.sap.custdev.projects.fbs.slc.prc.watchdog;

import com.sap.conn.jco.JCoFunction;
import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTabRow;
import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTable_cache;
import com.sap.custdev.projects.fbs.slc.prc.util.IPrcInteractiveConstants;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingCachingException;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingException;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.util.ArrayList;

public class ConditionTableWatchdog implements IPrcInteractiveConstants
{
	static final private Location loc =
		Location.getLocation(ConditionTableWatchdog.class);

	static private Category cat =
	Category.getCategory(Category.APPLICATIONS, "InterPrc");

	public Object execute(JCoFunction function)
	{
		function.getImportParameterList();
		return null;
	}

	/**
	 * Updates the cache
	 */
	
	public synchronized void updateConditionRecordsCache(String client,ArrayList arrConditionRecords)
							throws PricingException
	{
		loc.entering("ConditionTableWatchdog.updateConditionRecordsCache");
		ArrayList arrTest = new ArrayList();
		// Rows are applied in list order. An empty list does nothing, and an element that is not a
		// ConditionTabRow fails with a ClassCastException.
		for(int iRows=0;iRows<arrConditionRecords.size();iRows++)
		{
			ConditionTabRow objConditionTabRecords =
			(ConditionTabRow) arrConditionRecords.get(iRows);
			ConditionTable_cache objConditionTable_cache =
			ConditionTable_cache.getConditionTable_cache();
			try
			{
				objConditionTable_cache.updateCache(client,objConditionTabRecords);
			}
			catch (PricingCachingException ce)
			{
				throw new PricingException(ce.getMessage(), ce);
			}
		}
	}
}
