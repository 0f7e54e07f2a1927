/*
 * Looks up one product category hierarchy by its GUID for the current user's client. Its external
 * id and scheme GUID are returned in a ProductCategoryHierarchyTO. The table descriptor and its
 * existence flag are resolved once, when the nested class is initialised.
 */
package com.sap.spc.product.dao.advanced;

import com.sap.spc.product.dao.ProductCategoryHierarchyDAO;
import com.sap.spc.product.to.ProductCategoryHierarchyTO;
import com.sap.spe.base.database.Table;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

public class ProductCategoryHierarchyDAOImpl
    implements ProductCategoryHierarchyDAO
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spc.product.dao.ProductCategoryHierarchyDAO#getProductCategoryHierarchy(java.lang.String)
	 */
	public ProductCategoryHierarchyTO getProductCategoryHierarchy(String hierarchyGuid)
	{
		// When the table is absent from the database, null is returned without a query. Callers
		// get the same null as for an unknown GUID, so they cannot tell the two cases apart.
		if (!ProductCategoryHierarchy.tableExists)
			return null;

		sys_query_pair queryPair[] = new sys_query_pair[2];
		// fetch the client
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();
		queryPair[0] = new sys_query_pair(ProductCategoryHierarchy.TABLE
				.getColumnName(ProductCategoryHierarchy.CLIENT), client);
		queryPair[1] = new sys_query_pair(ProductCategoryHierarchy.TABLE
				.getColumnName(ProductCategoryHierarchy.HIERARCHY_GUID), hierarchyGuid);
		// The getters below read index 0 as the hierarchy id and index 1 as the scheme GUID,
		// matching this order.
		String columns[] = {
				ProductCategoryHierarchy.TABLE.getColumnName(ProductCategoryHierarchy.HIERARCHY_ID),
				ProductCategoryHierarchy.TABLE.getColumnName(ProductCategoryHierarchy.SCHEME_GUID) };

		res result = null;

		result = db.getDb().db_read_table(ProductCategoryHierarchy.TABLE.getTableName(),
				queryPair, columns);

		// A missing hierarchy yields null. Otherwise only the first matching row is read into the
		// TO.
		if (res.db_empty_results_p(result))
			return null;

		// if there is data, read it
		ProductCategoryHierarchyTO hier;

		hier = new ProductCategoryHierarchyTO();
		hier.hierarchyID = result.db_get_row_element_string(0);
		hier.schemeGUID = result.db_get_row_element_string(1);

		result.db_finish();

		return hier;
	}

	/**
	 * Table and column names of the product category hierarchy table.
	 */
	final static class ProductCategoryHierarchy
	{
		/**
		 * ProductCategoryHierarchy table name
		 */
		final static String TABLE_NAME = "ProductCategoryHierarchy";

		/**
		 * client
		 */
		final static String CLIENT = "CLIENT";

		/**
		 * hierarchy guid
		 */
		final static String HIERARCHY_GUID = "HIERARCHY_GUID";

		/**
		 * hierarchy external id
		 */
		final static String HIERARCHY_ID = "HIERARCHY_ID";

		/**
		 * scheme guid
		 */
		final static String SCHEME_GUID = "SCHEME_GUID";

		/**
		 * The table. Initialized statically.
		 */
		final static Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);

		/**
		 * Flag whether the table exists or not.
		 */
		final static boolean tableExists = TABLE != null;
	}
}
