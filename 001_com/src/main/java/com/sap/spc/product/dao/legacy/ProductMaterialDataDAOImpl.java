package com.sap.spc.product.dao.legacy;

import com.sap.spc.product.dao.ProductMaterialDataDAO;
import com.sap.spc.product.to.ProductMaterialDataTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

/**
 * Implementation of the DAO to retrieve material key information of a product.
 * 
 */
public class ProductMaterialDataDAOImpl implements ProductMaterialDataDAO {

	/**
	 * Returns material data for the specified product and fragment type.
	 * 
	 * @param productGuid
	 *            The product guid
	 * @param frgTypeGuid
	 *            The fragment type guid
	 * 
	 * @return the product material data for the specified product.
	 * 
	 * @see ProductMaterialDataTO
	 */
	public ProductMaterialDataTO getProductMaterialData(String productGuid,
			String frgTypeGuid) {
		// The fragment type guid is not a query key; it is only copied into the result.
		String client = RuntimeInformation.getInstance().getUserInfo()
				.getClient();

		/* Create the corresponding query pairs to select the correct data */
		sys_query_pair[] queryPairs = new sys_query_pair[2];
		queryPairs[0] = new sys_query_pair(ProductMaterialData.CLIENT, client);
		queryPairs[1] = new sys_query_pair(ProductMaterialData.GUID,
				productGuid);

		/* Query the data */
		String[] attributes = { ProductMaterialData.BASE_UOM,
				ProductMaterialData.DIVISION };
		boolean fake = true;
		res resultSet = db.getDb().db_read_table(fake,
				ProductMaterialData.TABLE_NAME, queryPairs, attributes);

		// Null means no row for this client and product.
		if (res.db_empty_results_p(resultSet)) {
			return null;
		}

		ProductMaterialDataTO product = new ProductMaterialDataTO();
		product.fragmentGUID = frgTypeGuid;
		// Indices follow attributes: 0 is the base unit, 1 the division.
		product.baseUOM = resultSet.db_get_row_element_string(0);
		product.division = resultSet.db_get_row_element_string(1);

		resultSet.db_finish();
		return product;
	}

	/**
	 * This class defines the relevant technical key for the table MARA
	 * containing product material data.
	 * 
	 * 
	 */
	static final class ProductMaterialData {
		static final String TABLE_NAME = "MARA";

		static final String CLIENT = "MANDT";

		static final String GUID = "MATNR";

		static final String BASE_UOM = "MEINS";

		static final String DIVISION = "SPART";
	}
}
