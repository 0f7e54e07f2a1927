package com.sap.spc.product.dao.legacy;

import com.sap.spc.product.dao.ProductBaseDataDAO;
import com.sap.spc.product.to.ProductBaseDataTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Vector;

/**
 * Implementation of the DAO to retrieve base data of a product.
 * 
 */
public class ProductBaseDataDAOImpl implements ProductBaseDataDAO {

	/**
	 * Returns base data for the specified product.
	 * 
	 * @param productGuid
	 *            The product guid.
	 * 
	 * @return the product base data for the specified product.
	 * 
	 * @see ProductBaseDataTO
	 */
	public ProductBaseDataTO getProductBaseData(String productGuid) {
		// The client always comes from the runtime user, never from the caller, so every lookup is
		// scoped to the current user's client.
		String client = RuntimeInformation.getInstance().getUserInfo()
				.getClient();

		/* Create the corresponding query pairs to select the correct data */
		sys_query_pair[] queryPairs = new sys_query_pair[2];
		queryPairs[0] = new sys_query_pair(ProductBaseData.CLIENT, client);
		queryPairs[1] = new sys_query_pair(ProductBaseData.PRODUCT_ID,
				productGuid);

		/* Query the data */
		String[] attributes = { ProductBaseData.CONFIG };
		boolean fake = true;
		res resultSet = db.getDb().db_read_table(fake,
				ProductBaseData.TABLE_NAME, queryPairs, attributes);

		/*
		 * Create a base product data with guid (and productId) equals the given
		 * guid. If a productID is known, we assume that the guid is equal to the
		 * productID
		 */
		ProductBaseDataTO product = new ProductBaseDataTO();
		// The guid is set even when no row matches, so an unknown product still yields a non-null
		// object whose other fields stay unset.
		product.productGuid = productGuid;

		if (!res.db_empty_results_p(resultSet)) {
			/*
			 * Product assignments are supported by materials only
			 */
			product.productID = productGuid;
			// Every product read here is typed as a material, matching the comment above.
			product.productType = "01";

			// Column 0 is the config flag because it is the only requested attribute.
			product.configFlag = resultSet.db_get_row_element_char(0);

			product.logicalSystem = null;
			resultSet.db_finish();
		}
		return product;
	}

	public ProductBaseDataTO[] getProductBaseDataArray(String productID,
			String logicalSystem, String productType) {

		Vector queryPairsVector = new Vector();

		String client = RuntimeInformation.getInstance().getUserInfo()
				.getClient();

		queryPairsVector.add(new sys_query_pair(ProductBaseData.CLIENT, client));

		// A null or empty ID adds no filter, so every product of the client is returned; e.g. ""
		// yields all rows, "M1" only M1's.
		if (productID != null && productID.length() > 0)
			queryPairsVector.add(new sys_query_pair(
					ProductBaseData.PRODUCT_ID, productID));

		/* Build array from vector */
		sys_query_pair[] queryPairs = new sys_query_pair[queryPairsVector
				.size()];
		queryPairsVector.copyInto(queryPairs);

		/*
		 * Ask the data layer for the products
		 */
		String[] attributes = { ProductBaseData.PRODUCT_ID,
				ProductBaseData.CONFIG };
		boolean fake = true;
		res resultSet = db.getDb().db_read_table(fake,
				ProductBaseData.TABLE_NAME, queryPairs, attributes);

		/* Build result vector */
		Vector vector = new Vector();

		if (!res.db_empty_results_p(resultSet)) {
			while (!resultSet.db_eof_p()) {
				ProductBaseDataTO product = new ProductBaseDataTO();
				// Column order follows attributes: 0 is the product ID and 1 the config flag.
				product.productID = resultSet.db_get_row_element_string(0);
				/*
				 * Product assignments are supported by materials only
				 */
				product.productType = "01";

				product.configFlag = resultSet.db_get_row_element_char(1);
				// Guid and ID are kept equal, as in getProductBaseData.
				product.productGuid = product.productID;

				product.logicalSystem = null;

				vector.add(product);

				resultSet.db_next_row_p();
			}

			resultSet.db_finish();
		}

		// An empty result yields a zero-length array, never null.
		ProductBaseDataTO[] products = new ProductBaseDataTO[vector.size()];
		vector.copyInto(products);

		return products;
	}

	public String getReferenceFromDatabase(String productGUID) {
		return null;
	}

	public String getRelationshipTypeFromDatabase(String relationshipTypeID) {
		return null;
	}

	/**
	 * This class defines the relevant technical key for the table MARA
	 * containing product base data.
	 * 
	 */
	static final class ProductBaseData {
		static final String TABLE_NAME = "MARA";

		static final String CLIENT = "MANDT";

		static final String PRODUCT_ID = "MATNR";

		static final String CONFIG = "KZKFG";
	}
}
