/*
 * Parameter names for changing an item's product, and the CRM data model value.
 */
package com.sap.spc.document.rfc;

public interface IChangeItemProduct {

	public static final String PRODUCT_ID = "PRODUCT_ID";
	
	public static final String DATA_MODEL = "DATA_MODEL";
	
	public static final String DATA_MODEL_CRM = "CRM";
	
}
