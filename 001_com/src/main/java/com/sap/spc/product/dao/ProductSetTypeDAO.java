package com.sap.spc.product.dao;

/**
 * Interface of the data access object.
 */
public interface ProductSetTypeDAO
{
	/**
	 * 
	 * @param productSetTypeID
	 *            the product set type id
	 * @return the technical key of the product set type
	 */
	public String getProductSetType(String productSetTypeID);
}
