package com.sap.spc.product.dao.legacy;

import com.sap.spc.product.dao.ProductUnitsDAO;
import com.sap.spc.product.to.ProductUnitsTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Vector;

/**
 * Implementation of the DAO to retrieve information on the units of a product.
 * 
 */
public class ProductUnitsDAOImpl implements ProductUnitsDAO {

	/**
	 * Returns units for the specified product.
	 * 
	 * @param productGuid
	 *            The product guid.
	 * @param validDatetime
	 *            The timestamp we are interested in.
	 * 
	 * @return the units for the specified product guid. If no base unit is
	 *         found for the product, no unit is marked as base unit.
	 * 
	 * @see ProductUnitsTO
	 */
	public ProductUnitsTO[] getProductUnits(String productGuid,
			String validDatetime) {

		String client = RuntimeInformation.getInstance().getUserInfo()
				.getClient();

		/* Query base unit */
		String[] attributes = { ProductMaterialData.BASE_UOM };

		sys_query_pair[] queryPair = {
				new sys_query_pair(ProductMaterialData.CLIENT, client),
				new sys_query_pair(ProductMaterialData.GUID, productGuid) };
		// Stays null when no row exists, and then no unit is marked as base unit.
		String productBaseUOM = null;

		boolean fake = true;
		res resultSet = db.getDb().db_read_table(fake,
				ProductMaterialData.TABLE_NAME, queryPair, attributes);

		/* Find base unit for product */
		if (!res.db_empty_results_p(resultSet)) {
			productBaseUOM = resultSet.db_get_row_element_string(0);
			resultSet.db_finish();
		}

		/* Query all units for the product */
		queryPair = new sys_query_pair[] {
				new sys_query_pair(ProductUnits.CLIENT, client),
				new sys_query_pair(ProductUnits.PRODUCT_GUID, productGuid) };
		attributes = new String[] { ProductUnits.UNIT,
				ProductUnits.NUMERATOR, ProductUnits.DENOMINATOR,
				ProductUnits.GROSS_WEIGHT, ProductUnits.WEIGHT_UNIT,
				ProductUnits.VOLUME, ProductUnits.VOLUME_UNIT };
		// The second query reuses the fake flag and client but reads a separate table keyed by the
		// same product number.
		resultSet = db.getDb().db_read_table(fake,
				ProductUnits.TABLE_NAME, queryPair, attributes);

		Vector vector = new Vector();

		if (!res.db_empty_results_p(resultSet)) {
			while (!resultSet.db_eof_p()) {
				/* Create product unit */
				ProductUnitsTO product = new ProductUnitsTO();
				product.unit = resultSet.db_get_row_element_string(0);
				// Numerator and denominator are truncated to int by intValue; a fractional part is
				// dropped and a value beyond int range wraps.
				product.numerator = resultSet.db_get_row_element_decimal(1)
						.intValue();
				product.denominator = resultSet
						.db_get_row_element_decimal(2).intValue();
				product.grossWeight = resultSet
						.db_get_row_element_decimal(3);
				product.weightUnit = resultSet.db_get_row_element_string(4);
				product.volume = resultSet.db_get_row_element_decimal(5);
				product.volumeUnit = resultSet.db_get_row_element_string(6);

				// The null check keeps equals from being called on a missing base unit; matching
				// is exact and case-sensitive, so "KG" does not match "kg".
				if (productBaseUOM != null
						&& productBaseUOM.equals(product.unit)) {
					product.isBaseUnit = true;
				} else {
					product.isBaseUnit = false;
				}

				vector.add(product);
				resultSet.db_next_row_p();
			}

			resultSet.db_finish();
		}

		// No unit rows yields a zero-length array, never null.
		ProductUnitsTO[] products = new ProductUnitsTO[vector.size()];
		vector.copyInto(products);

		return products;
	}

	/**
	 * This class defines the relevant technical key for the table MARM
	 * containing product units data.
	 * 
	 */
	static final class ProductUnits {
		static final String TABLE_NAME = "MARM";

		static final String CLIENT = "MANDT";

		static final String PRODUCT_GUID = "MATNR";

		static final String UNIT = "MEINH";

		static final String NUMERATOR = "UMREZ";

		static final String DENOMINATOR = "UMREN";

		static final String GROSS_WEIGHT = "BRGEW";

		static final String WEIGHT_UNIT = "GEWEI";

		static final String VOLUME = "VOLUM";

		static final String VOLUME_UNIT = "VOLEH";
	}

	/**
	 * This class defines the relevant technical key for the table MARA
	 * containing product material data, esp. base UOM.
	 * 
	 */
	static final class ProductMaterialData {
		static final String TABLE_NAME = "MARA";

		static final String CLIENT = "MANDT";

		static final String GUID = "MATNR";

		static final String BASE_UOM = "MEINS";
	}
}
