package com.sap.spc.product.dao.legacy;

import com.sap.spc.product.dao.ProductCategoryAssignmentDAO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the DAO to retrieve the category assignment information of
 * a product.
 * 
 */
public class ProductCategoryAssignmentDAOImpl implements
		ProductCategoryAssignmentDAO {

	/**
	 * Only the first matching row's category is returned; the hierarchy guid does not narrow the
	 * query.
	 */
	public String getProductCategoryAssignment(String productGUID,
			String hierarchyGUID) {
		String client = RuntimeInformation.getInstance().getUserInfo()
				.getClient();
		/* Create the corresponding query pairs to select the correct data */
		sys_query_pair[] queryPairs = new sys_query_pair[2];
		queryPairs[0] = new sys_query_pair(ProductCategoryAssignment.CLIENT,
				client);
		queryPairs[1] = new sys_query_pair(
				ProductCategoryAssignment.PRODUCT_GUID, productGUID);

		/* Query the data */
		String[] attributes = { ProductCategoryAssignment.CATEGORY_ID };
		boolean fake = true;
		res resultSet = db.getDb().db_read_table(fake,
				ProductCategoryAssignment.TABLE_NAME, queryPairs, attributes);

		// Null means no row for this client and product.
		if (res.db_empty_results_p(resultSet)) {
			return null;
		}

		String categorieID = resultSet.db_get_row_element_string(0);
		resultSet.db_finish();

		return categorieID;
	}

	public String[] getAllProductCategoryAssignments(String productGUID) {
		String client = RuntimeInformation.getInstance().getUserInfo()
				.getClient();

		/* Create the corresponding query pairs to select the correct data */
		sys_query_pair[] queryPairs = new sys_query_pair[2];
		queryPairs[0] = new sys_query_pair(ProductCategoryAssignment.CLIENT,
				client);
		queryPairs[1] = new sys_query_pair(
				ProductCategoryAssignment.PRODUCT_GUID, productGUID);

		/* Ask the data layer for the products */
		String[] attributes = { ProductCategoryAssignment.CATEGORY_ID };
		boolean fake = true;
		res resultSet = db.getDb().db_read_table(fake,
				ProductCategoryAssignment.TABLE_NAME, queryPairs, attributes);

		/* Build result list */
		List list = new ArrayList();

		// Unlike the array methods in the other DAOs, an empty result returns null here, not a
		// zero-length array, so callers must handle both.
		if (res.db_empty_results_p(resultSet)) {
			return null;
		} else {
			/*
			 * While we can access a row
			 */
			while (!resultSet.db_eof_p()) {
				/* Get the category from the current row */
				String categorieGUID = resultSet.db_get_row_element_string(0);

				list.add(categorieGUID);

				/* Get Next Row */
				resultSet.db_next_row_p();
			}
			resultSet.db_finish();

		}

		// The array holds one entry per row, in result-set order.
		String[] arr = new String[list.size()];
		list.toArray(arr);
		return arr;

	}

	/**
	 * This class defines the relevant technical key for the table MARA
	 * containing product base data.
	 * 
	 * 
	 */
	static final class ProductCategoryAssignment {
		static final String TABLE_NAME = "MARA";

		static final String CLIENT = "MANDT";

		static final String PRODUCT_GUID = "MATNR";

		static final String CATEGORY_ID = "MTART";
	}
}
