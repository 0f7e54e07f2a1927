package com.sap.spc.product.dao.advanced;

import com.sap.spc.product.dao.ProductCategoryAssignmentDAO;
import com.sap.spe.base.database.Table;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryAssignmentDAOImpl
    implements ProductCategoryAssignmentDAO
{
	/**
	 * Get the category id for a product and hier
	 * 
	 * @param productGuid
	 *            product GUID
	 * @param hierarchyGuid
	 *            hier GUID
	 * @return the category id
	 * @see com.sap.spc.product.dao.ProductCategoryAssignmentDAO#getProductCategoryAssignment(java.lang.String,
	 *      java.lang.String)
	 */
	public String getProductCategoryAssignment(String productGuid, String hierarchyGuid)
	{
		// fetch the client
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();

		// Client, product and hierarchy together pick out one assignment.
		sys_query_pair queryPair[] = new sys_query_pair[3];
		queryPair[0] = new sys_query_pair(ProductCategoryAssignment.TABLE
				.getColumnName(ProductCategoryAssignment.CLIENT), client);
		queryPair[1] = new sys_query_pair(ProductCategoryAssignment.TABLE
				.getColumnName(ProductCategoryAssignment.PRODUCT_GUID), productGuid);

		queryPair[2] = new sys_query_pair(ProductCategoryAssignment.TABLE
				.getColumnName(ProductCategoryAssignment.HIERARCHY_GUID), hierarchyGuid);

		String columns[] = { ProductCategoryAssignment.TABLE
				.getColumnName(ProductCategoryAssignment.CATEGORY_ID) };

		res result = null;

		result = db.getDb().db_read_table(ProductCategoryAssignment.TABLE.getTableName(),
				queryPair, columns);

		// Gives null, not an empty string, when the product has no category in this hierarchy.
		if (res.db_empty_results_p(result))
			return null;

		// if there is data, read it
		String categoriesGUID;
		// Only the first row is read; the column holds the category id, not its GUID.
		categoriesGUID = result.db_get_row_element_string(0);
		result.db_finish();

		return categoriesGUID;
	}

  /**
   * Get all category GUIDs of a product
   *
   * @param productGuid
   *            product GUID
   * @return the category GUIDs
   * @see com.sap.spc.product.dao.ProductCategoryAssignmentDAO#getAllProductCategoryAssignments(java.lang.String)
   */
  public String[] getAllProductCategoryAssignments(String productGuid)
  {
    // fetch the client
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    // Without a hierarchy filter, every hierarchy's assignments for the product are returned.
    sys_query_pair queryPair[] = new sys_query_pair[2];
    queryPair[0] = new sys_query_pair(ProductCategoryAssignment.TABLE
    	    .getColumnName(ProductCategoryAssignment.CLIENT), client);
    queryPair[1] = new sys_query_pair(ProductCategoryAssignment.TABLE
            .getColumnName(ProductCategoryAssignment.PRODUCT_GUID), productGuid);

    String columns[] = { ProductCategoryAssignment.TABLE
            .getColumnName(ProductCategoryAssignment.CATEGORY_GUID) };

    res result = null;

    result = db.getDb().db_read_table(ProductCategoryAssignment.TABLE.getTableName(),
    		queryPair, columns);

    // Gives null, not an empty array, when the product has no assignments.
    if (res.db_empty_results_p(result))
      return null;

    // if there is data, read it
    List ll = new ArrayList();
    
    // One GUID per matching row, in result order; duplicates are kept.
    while (!result.db_eof_p()) {
    	String categorieGUID;
    	
    	categorieGUID = result.db_get_row_element_string(0);
    	ll.add(categorieGUID);
    	result.db_next_row_p();
    }
    result.db_finish();

    String[] l = new String[ll.size()];
    
    ll.toArray(l);

    return l;
  }

/**
	 * Table and column names of the product category assignment table.
	 */
	final static class ProductCategoryAssignment
	{
		/**
		 * ProductCategoryAssignment table name
		 */
		final static String TABLE_NAME = "ProductCategoryAssignment";

		/**
		 * client
		 */
		final static String CLIENT = "CLIENT";

		/**
		 * product guid
		 */
		final static String PRODUCT_GUID = "PRODUCT_GUID";

		/**
		 * hierarchy guid
		 */
		final static String HIERARCHY_GUID = "HIERARCHY_GUID";

		/**
		 * category id
		 */
		final static String CATEGORY_ID = "CATEGORY_ID";

    /**
     * category guid
     */
    final static String CATEGORY_GUID = "CATEGORY_GUID";

    /**
		 * The table. Initialized statically.
		 */
		final static Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);
	}


}
