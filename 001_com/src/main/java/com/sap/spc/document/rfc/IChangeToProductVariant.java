package com.sap.spc.document.rfc;

/**
 * Parameter names for switching an item to a product variant.
 */
public interface IChangeToProductVariant {

	/**
	 * parameter: date
	 */
	public static final String DATE = "DATE";
	
	/**
	 * parameter: product guid
	 */
	public static final String PRODUCT_GUID = "PRODUCT_GUID";

}
