package com.sap.sce.casebase;

import com.sap.sce.front.base.ExtConfig;
import com.sap.sxe.sys.SAPDate;

/**
 * A case of the case base: a product variant of a standard product, with its logical system,
 * validity interval and external configuration.
 */
public interface Case
{
	String getProductId();

	String getStandardProductId();

	String getLogsys();

	SAPDate getFirstValidDate();

	SAPDate getLastValidDate();

	/**
	 * Searches and features read a case's values through this configuration.
	 */
	ExtConfig getExtConfig();
}
