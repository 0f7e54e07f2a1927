/*
 * Serializable, mutable holder of four text fields about a product (ID, Logsys value, type and
 * description), each with a getter and a matching setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;

/**
 * Container for product ID, product type, and product description.  
 * 
 * 
 */
public interface IProductDescription extends Serializable {

	public String getProductId();

	public String getProductLogsys();

	public String getProductType();

	public String getProductDescription();

	public void setProductId(String productId);

	public void setProductDescription(String description);

	public void setProductLogsys(String productLogSys);

	public void setProductType(String productType);

}
