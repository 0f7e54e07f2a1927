/*
 * Loads, at construction, every case the case base returns for the logical system, standard
 * product and product type into a map keyed by product id; getCase and getCases then read only
 * that map. Neither the product type nor the target date is kept for filtering afterwards.
 */
package com.sap.sce.casebase;

import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base of the indexes: holds the cases of one standard product, by product id.
 */
public abstract class AbstractIndex implements Index, Serializable
{
	private String id;
	private String logsys;
	protected String standardProduct;
	private SAPDate targetDate;
	protected KnowledgeBase kb;
	private HashMap productIdToCase = new HashMap();

	public AbstractIndex(String id, String logsys, String standardProduct, String productType,
						 SAPDate targetDate, KnowledgeBase kb)
	{
		this.id = id;
		this.logsys = logsys;
		this.standardProduct = standardProduct;
		this.targetDate = targetDate;
		this.kb = kb;
		Enumeration cases = CaseBase.getCaseBase().getCasesOfStandardProduct(logsys, standardProduct, productType);
		while (cases.hasMoreElements())
		{
			Case c = (Case) cases.nextElement();
			// A later case with the same product id replaces the earlier one.
			productIdToCase.put(c.getProductId(), c);
		}
	}

	public String getId()
	{
		return id;
	}

	public String getStandardProduct()
	{
		return standardProduct;
	}

	public String getLogsys()
	{
		return logsys;
	}

	public SAPDate getTargetDate()
	{
		return targetDate;
	}

	public Case getCase(String productId)
	{
		// Null for an unknown product id.
		return (Case) productIdToCase.get(productId);
	}

	public Iterator getCases()
	{
		// In HashMap order, not the order the case base returned.
		return productIdToCase.values().iterator();
	}
}
