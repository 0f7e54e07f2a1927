package com.sap.spc.product.dao;

/**
 * Each array entry stands for one level of the category hierarchy.
 */
public interface ProductNumberingSchemeDAO
{
	/**
	 * @param schemeGuid
	 * @return an array of Integer based on the number of levels in the product category
	 *         hierarchy
	 */
	public Integer[] getProductNumberingScheme(String schemeGuid);
}
