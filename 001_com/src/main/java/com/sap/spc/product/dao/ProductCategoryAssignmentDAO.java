package com.sap.spc.product.dao;

/**
 * Lookups are scoped by product GUID; the implementation also filters by the current user's
 * client.
 */
public interface ProductCategoryAssignmentDAO
{
	/**
	 * Get the category id for a product and hierarchy
	 * 
	 * @param productGuid
	 *            product GUID
	 * @param hierarchyGuid
	 *            hierarchy GUID
	 * @return the category id
	 */
	public String getProductCategoryAssignment(String productGuid, String hierarchyGuid);
	

  /**
   * Get all categories of the product
   *
   * @param productGuid
   *            product GUID
   * @return an array of category GUIDs
   */
  public String[] getAllProductCategoryAssignments(String productGuid);


}
