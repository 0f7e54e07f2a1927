/*
 * Provides a case base that has no cases. Every lookup fails: getCase and both getConfig overloads
 * return null, and getCasesOfStandardProduct returns an enumeration with no elements. getIndex
 * returns a placeholder index whose searches return empty arrays, so callers can still loop over
 * results.
 */
package com.sap.sce.casebase;

import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A case base that contains no cases; every index it returns finds nothing.
 *
 */
public class DisabledCaseBase extends CaseBase implements Serializable
{
	public DisabledCaseBase()
	{
	}

	public Case getCase(String logsys,
						String productId,
						String productType)
	{
		return null;
	}

	public Enumeration getCasesOfStandardProduct(String logsys,
												 String standardProductId,
												 String productType)
	{
		return new _EmptyEnumeration();
	}


	public Index getIndex(int indexMode,
						  String logsys,
						  String standardProductId,
						  String productType,
						  SAPDate targetDate,
						  KnowledgeBase kb)
	{
		// indexMode and productType are ignored, and each call creates a new placeholder that only
		// returns the logsys, product and date it was given.
		return new _DummyIndex(logsys, standardProductId, targetDate, kb);
	}



	/**
	 * Keeps the Enumeration contract: hasMoreElements is always false, and nextElement throws
	 * NoSuchElementException.
	 */
	private class _EmptyEnumeration implements Enumeration, Serializable
	{
		public boolean hasMoreElements()
		{
			return false;
		}

		public Object nextElement() 
		{
			throw new NoSuchElementException();
		}
	}


	/**
	 * Searches return empty Match arrays rather than null, while getFeatureFinder,
	 * getValueCollector and getCase return null.
	 */
	private class _DummyIndex implements Index, Serializable
	{
		private KnowledgeBase kb;
		private String logsys;
		private String productId;
		private SAPDate date;

		public _DummyIndex(String logsys, String productId, SAPDate date, KnowledgeBase kb)
		{
			this.kb = kb;
			this.logsys = logsys;
			this.productId = productId;
			this.date = date;
		}
		
		public String getId()
		{
			return "dummy index";
		}
		
		public String getStandardProduct()
		{
			return productId;
		}
		
		public FeatureFinder getFeatureFinder()
		{
			return null;
		}
		
		public SAPDate getTargetDate()
		{
			return date;
		}
		
		public int getMode()
		{
			// 0 equals Index.MODE_EXACT.
			return 0;
		}
		
		
		public Match[] search(Case c, Integer number, Double maxDist)
		{
			return new Match[0];
		}
		
		public Match[] search(Config config, Integer number, Double maxDist)
		{
			return new Match[0];
		}
		
		public double getAvgDistance()
		{
			return 1.0;
		}
		
		
		public ValueCollector getValueCollector()
		{
			return null;
		}
		
		
		public String getLogsys()
		{
			return logsys;
		}
		
		public Case getCase(String productId)
		{
			return null;
		}
		
		public Iterator getCases()
		{
			// An iterator over nothing: hasNext is always false, and remove does nothing.
			return new Iterator() {
					public void remove()
					{
					}

					public boolean hasNext()
					{
						return false;
					}

					public Object next()
					{
						return null;
					}
				};
		}
	}


	public Config getConfig(EalSession session,
							Case _case,
							SAPDate date)
	{
		return null;
	}

	public Config getConfig(EalSession session,
							Case _case,
							KnowledgeBase kb)
	{
		return null;
	}
}
