/*
 * Holds one case: a product id with its standard product, a logical system, a validity date range,
 * an external configuration and a flag for whether it supports configuration. All values are set
 * once in the constructor and only read afterwards, since the class has no setters.
 */
package com.sap.sce.casebase;

import com.sap.sce.front.base.ExtConfig;
import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;

public class DefaultCase implements Case, Serializable
{
	private String productId;
	private String standardProductId;
	
	private String logsys;
	
	/**
	 * ValueCollector treats both bounds as inclusive when it picks cases valid on a target date.
	 */
	private SAPDate firstValidDate;
	private SAPDate lastValidDate;

	private ExtConfig extConfig;
	private boolean supportsConfig;


	/**
	 * Stores each argument as given, with no null checks and no check that firstDate is not after
	 * lastDate.
	 */
	public DefaultCase(String logsys,
					   String productId, String standardProductId,
					   SAPDate firstDate, SAPDate lastDate,
					   ExtConfig extConfig,
					   boolean supportsConfig)
	{
		this.logsys = logsys;
		
		this.productId = productId;
		this.standardProductId = standardProductId;
		
		this.firstValidDate = firstDate;
		this.lastValidDate = lastDate;
		
		this.extConfig = extConfig;
		this.supportsConfig = supportsConfig;
	}
	
	public String getProductId()
	{
		return productId;
	}
	
	public String getStandardProductId()
	{
		return standardProductId;
	}
	
	public SAPDate getFirstValidDate()
	{
		return firstValidDate;
	}
	
	public SAPDate getLastValidDate()
	{
		return lastValidDate;
	}
	
	public ExtConfig getExtConfig()
	{
		return extConfig;
	}
	
	public boolean supportsConfiguration()
	{
		return supportsConfig;
	}

	public String getLogsys() {
		return logsys;
	}
}
