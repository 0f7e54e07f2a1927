/*
 * One header entry of a variant grid. Its variant id links it to value entries, and it also holds
 * a product id and a spread value, both kept as strings.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IVariantsHeader {
	public abstract String getProductId();
	public abstract String getSpreadValue();
	public abstract String getVariantId();
	public abstract void setProductId(String valProductId);
	public abstract void setSpreadValue(String valSpreadValue);
	public abstract void setVariantId(String valVariantId);
}
