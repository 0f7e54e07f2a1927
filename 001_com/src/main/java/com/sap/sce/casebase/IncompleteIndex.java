/*
 * Builds an index for incomplete search. The constructor builds it right away: init clears the
 * partition map, then build creates a ValuePartitionMap from the inherited finder and this index.
 * Every search goes to that map. When debug logging is on, the build time is logged in
 * milliseconds.
 */
package com.sap.sce.casebase;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.ExtConfig;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;

/**
 * Index for incomplete similarity search.
 *
 */
public class IncompleteIndex extends AbstractFuzzyIndex implements Serializable
{
	private ValuePartitionMap valuePartition;

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(IncompleteIndex.class.getName());

	
	public IncompleteIndex(String logsys,
						   String standardProduct,
						   String productType,
						   SAPDate targetDate,
						   KnowledgeBase kb)
	{
		super("default incomplete index", logsys, standardProduct, productType, targetDate, kb);
		init();
	}
	
	
	public int getMode()
	{
		return MODE_INCOMPLETE;
	}
	
	
	private void init()
	{
		valuePartition = null;
		
		build();
	}
	
	
	/**
	 * Synchronized so searches do not run in parallel on the shared partition map; maxDist is not
	 * passed on, so only number limits the results.
	 */
	protected synchronized Match[] search(ExtConfig config, Integer number, Double maxDist)
	{
		return this.valuePartition.search(config, number);
	}

	
	private void build()
	{
		
		// Stays 0 unless debug is on, and the elapsed time is logged only in that case.
		long currentTime = 0;

		if(logging.beDebug()) {
			currentTime = System.currentTimeMillis();
		}
		this.valuePartition = new ValuePartitionMap(this.finder, this);

		if(logging.beDebug()) {
		logging.debugT("Constructed Incomplete Index for "+standardProduct+" at "+
				getTargetDate().formatYYYYMMDD()+
				" in "+
				(System.currentTimeMillis()-currentTime)+
				" ms" );
		}
	}
}
