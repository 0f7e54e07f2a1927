/*
 * Holds one variant header as three plain string fields (variant id, product id and spread value),
 * each set and read without checks.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantsHeader;

import java.io.Serializable;

public class VariantsHeader implements Serializable, IVariantsHeader {

	private String variantId;
	private String productId;
	/**
	 * Stored as text, and nothing here parses the spread.
	 */
	private String spreadValue;

	public String getProductId() {
		return productId;
	}

	public String getSpreadValue() {
		return spreadValue;
	}

	public String getVariantId() {
		return variantId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSpreadValue(String spreadValue) {
		this.spreadValue = spreadValue;
	}

	public void setVariantId(String variantId) {
		this.variantId = variantId;
	}

}
