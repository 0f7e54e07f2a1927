package com.sap.spc.product.dao;

import com.sap.spc.product.to.ProductCategoryHierarchyTO;

/**
 * Gives null when no hierarchy matches the GUID.
 */
public interface ProductCategoryHierarchyDAO
{
	/**
	 * @param hierarchyGuid
	 *            product category hierarchy GUID
	 * @return the product category hierarchy
	 */
	ProductCategoryHierarchyTO getProductCategoryHierarchy(String hierarchyGuid);
}
