/*
 * Identifies a product by id, GUID and logical system, together with its type and object family.
 * All five are strings, and each has a setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IProduct {
	public String getProductId();
	public String getProductGuid();
	public String getProductLogsys();
	public String getProductType();
	public String getObjectFamily();
	public void setProductId(String productId);
	public void setProductGuid(String productGuid);
	public void setProductLogsys(String productLogsys);
	public void setProductType(String productType);
	public void setObjectFamily(String objectFamily);
}
