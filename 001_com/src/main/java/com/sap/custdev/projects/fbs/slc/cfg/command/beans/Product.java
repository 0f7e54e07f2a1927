/*
 * Holds the identifying strings of a product: id, guid, logical system, type and object family.
 * Unlike the pricing beans, it does not implement Serializable.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IProduct;

public class Product implements IProduct {

	/**
	 * Accessed through getProductId/setProductId and getProductLogsys/setProductLogsys, whose
	 * capitalization differs from the fields productID and productLogSys.
	 */
	private String productID;

	private String productGuid;

	private String productLogSys;

	private String productType;

	private String objectFamily;

	@Override
	public String getObjectFamily() {
		return objectFamily;
	}

	@Override
	public String getProductGuid() {
		return productGuid;
	}

	@Override
	public String getProductId() {
		return productID;
	}

	@Override
	public String getProductLogsys() {
		return productLogSys;
	}

	@Override
	public String getProductType() {
		return productType;
	}

	@Override
	public void setObjectFamily(String objectFamily) {
		this.objectFamily = objectFamily;
	}

	@Override
	public void setProductGuid(String productGuid) {
		this.productGuid = productGuid;
	}

	@Override
	public void setProductId(String productID) {
		this.productID = productID;
	}

	@Override
	public void setProductLogsys(String productLogSys) {
		this.productLogSys = productLogSys;
	}

	@Override
	public void setProductType(String productType) {
		this.productType = productType;
	}

}
