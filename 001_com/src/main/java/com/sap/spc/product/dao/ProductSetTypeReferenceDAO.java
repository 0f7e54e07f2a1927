package com.sap.spc.product.dao;

/**
 * Interface of the data access object.
 */
public interface ProductSetTypeReferenceDAO
{
	/**
	 * @return a list of the product set type references
	 */
	public String[] getProductSetTypeReference();
}
