package com.sap.spc.product.dao.legacy;

import com.sap.spc.product.dao.ProductDescriptionDAO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

/**
 * Implementation of the DAO to retrieve description of a product.
 * 
 */
public class ProductDescriptionDAOImpl implements ProductDescriptionDAO {

	/**
	 * Returns product description for the specified product.
	 * 
	 * @param productGUID
	 *            The product guid
	 * 
	 * @return the product description for the given product or
	 *         <code>null</code> if no product description exists.
	 */
	public String getProductDescription(String productGUID) {

		// Client and language both come from the runtime user, so the text returned depends on the
		// user's locale.
		String client = RuntimeInformation.getInstance().getUserInfo()
				.getClient();
		String language = RuntimeInformation.getInstance().getUserInfo()
				.getLocaleSettings().getLanguage();

		sys_query_pair[] queryPair = {
				new sys_query_pair(ProductDescription.CLIENT, client),
				new sys_query_pair(ProductDescription.LANGU, language),
				new sys_query_pair(ProductDescription.PRODUCT_GUID, productGUID) };
		String[] outputColumn = { ProductDescription.SHORT_TEXT };

		boolean fake = true;
		res resultSet = db.getDb().db_read_table(fake,
				ProductDescription.TABLE_NAME, queryPair, outputColumn);

		// Stays null when no text exists in the user's language; there is no fallback to another
		// language.
		String description = null;

		if (!res.db_empty_results_p(resultSet)) {
			// Only the first row's short text is taken.
			description = resultSet.db_get_row_element_string(0);
			resultSet.db_finish();
		}

		return description;

	}

	/**
	 * This class defines the relevant technical key for the table MAKT
	 * containing product descriptions.
	 * 
	 */
	static final class ProductDescription {
		static final String TABLE_NAME = "MAKT";

		static final String CLIENT = "MANDT";

		static final String PRODUCT_GUID = "MATNR";

		static final String LANGU = "SPRAS";

		static final String SHORT_TEXT = "MAKTX";
	}

}
