/*
 * Returns the description text of the product identified by its GUID.
 */
package com.sap.spc.product.dao;

public interface ProductDescriptionDAO {
	public String getProductDescription(String productGUID);
	
	    
}
