package com.sap.spc.product.dao.legacy;

import com.sap.spc.product.dao.ProductConfigurationDataDAO;
import com.sap.spc.product.to.ProductConfigurationTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

/**
 * Implementation of the DAO to retrieve configuration data of a product.
 * 
 */
public class ProductConfigurationDataDAOImpl implements
		ProductConfigurationDataDAO {

	/**
	 * Returns config product guid for the specified product and fragment type.
	 * 
	 * @param productGuid
	 *            The product guid
	 * @param frgTypeGuid
	 *            The fragment type guid
	 * 
	 * @return the product config data for the specified product.
	 * 
	 * @see ProductConfigurationTO
	 */
	public ProductConfigurationTO getProductConfigurationData(
			String productGuid, String frgTypeGuid) {
		// The fragment type guid is accepted but plays no part in the query.
		String client = RuntimeInformation.getInstance().getUserInfo()
				.getClient();

		/* Create the corresponding query pairs to select the correct data */
		sys_query_pair[] queryPairs = new sys_query_pair[2];
		queryPairs[0] = new sys_query_pair(
				ProductConfigurationData.CLIENT, client);
		queryPairs[1] = new sys_query_pair(
				ProductConfigurationData.PRODUCT_GUID, productGuid);

		/* Query the data */
		String[] attributes = { ProductConfigurationData.CONFIG_PRODUCT_GUID };
		boolean fake = true;
		res resultSet = db.getDb().db_read_table(fake,
				ProductConfigurationData.TABLE_NAME, queryPairs, attributes);

		// Null signals no row for this client and product.
		if (res.db_empty_results_p(resultSet)) {
			return null;
		}

		// Only the first row is used.
		String configProductGUID = resultSet.db_get_row_element_string(0);
		resultSet.db_finish();

		ProductConfigurationTO product = new ProductConfigurationTO();
		// The fragment guid is always left null, whatever frgTypeGuid was passed.
		product.fragment_guid = null;
		product.config_product_guid = configProductGUID;

		return product;

	}

	/**
	 * This class defines the relevant technical key for the table MARA
	 * containing product configuration data.
	 * 
	 */
	static final class ProductConfigurationData {
		static final String TABLE_NAME = "MARA";

		static final String CLIENT = "MANDT";

		static final String PRODUCT_GUID = "MATNR";

		static final String CONFIG_PRODUCT_GUID = "SATNR";
	}
}
