/*
 * Reads product master data for the current runtime user's client from three tables:
 * ProductBaseData, ProductReference and RelationshipType. The single-product lookup by GUID and
 * the list lookup by optional id, type and logical system both copy result columns into
 * ProductBaseDataTO objects by column position. The reference lookup maps a source product GUID to
 * a destination GUID through the reference table. First it turns the fixed relationship type id
 * into its GUID through the relationship type table. That GUID is kept in an instance field, so
 * later calls on the same object reuse it instead of querying again.
 */
package com.sap.spc.product.dao.advanced;

import com.sap.spc.product.dao.ProductBaseDataDAO;
import com.sap.spc.product.to.ProductBaseDataTO;
import com.sap.spe.base.database.Table;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Vector;

/**
 * Apart from the cached relationship type GUID, instances hold no state. The table descriptors in
 * the nested classes are static and shared by all instances.
 */
public class ProductBaseDataDAOImpl
    implements ProductBaseDataDAO
{
	/**
	 * relationship type id of individual object references
	 */
	private static final String REL_TYPE_ID_INDIV_OBJECT = "PROREF";

	/**
	 * relationship type used to look up individual object references
	 */
	private String _relationshipTypeIndivObject;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spc.product.dao.ProductBaseDataDAO#getProductBaseData(java.lang.String)
	 */
	public ProductBaseDataTO getProductBaseData(String productGUID)
	{
		// Every query in this class filters on the current user's client, so only rows of that
		// client can match.
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();
		sys_query_pair queryPair[] = {
				new sys_query_pair(ProductBaseData.TABLE.getColumnName(ProductBaseData.CLIENT), client),
				new sys_query_pair(ProductBaseData.TABLE.getColumnName(ProductBaseData.PRODUCT_GUID),
						productGUID) };

		// The positional getters further down read index 0 to 4 in this column order. Adding or
		// reordering a column means shifting those indexes too.
		String columns[] = { ProductBaseData.TABLE.getColumnName(ProductBaseData.PRODUCT_ID),
				ProductBaseData.TABLE.getColumnName(ProductBaseData.PRODUCT_TYPE),
				ProductBaseData.TABLE.getColumnName(ProductBaseData.CONFIG),
				ProductBaseData.TABLE.getColumnName(ProductBaseData.LOGICAL_SYSTEM),
				ProductBaseData.TABLE.getColumnName(ProductBaseData.OBJECT_FAMILY) };

		res result = null;
		result = db.getDb().db_read_table(ProductBaseData.TABLE.getTableName(), queryPair,
				columns);
		// A TO is returned even when no row matches. In that case only productGuid is set and the
		// other fields keep their defaults, so a missing product cannot be detected by checking
		// for null.
		ProductBaseDataTO data = new ProductBaseDataTO();

		data.productGuid = productGUID;

		// Only the first matching row is read; any further rows for the same GUID are ignored.
		if (!res.db_empty_results_p(result))
		{
			data.productID = result.db_get_row_element_string(0);
			data.productType = result.db_get_row_element_string(1);
			data.configFlag = result.db_get_row_element_char(2);
			data.logicalSystem = result.db_get_row_element_string(3);
			// Object family uses the _nulls variant of the string getter, unlike the other
			// columns.
			data.objectFamily = result.db_get_row_element_string_nulls(4);
			result.db_finish();
		}
		return data;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spc.product.dao.ProductBaseDataDAO#getProductBaseDataArray(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public ProductBaseDataTO[] getProductBaseDataArray(String productID, String logicalSystem,
			String productType)
	{
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();
		sys_query_pair queryPair[];

		Vector queryPairVector = new Vector();

		queryPairVector.add(new sys_query_pair(ProductBaseData.TABLE.getColumnName(
				ProductBaseData.CLIENT), client));

		// Each optional filter is added only when its argument is non-null and non-empty. For
		// example, productID "P1", productType "" and logicalSystem null give two pairs, client
		// and product id, so type and system are not restricted. With all three empty, every row
		// of the client matches.
		if (productID != null && productID.length() > 0)
			queryPairVector.add(new sys_query_pair(ProductBaseData.TABLE
					.getColumnName(ProductBaseData.PRODUCT_ID), productID));

		if (productType != null && productType.length() > 0)
			queryPairVector.add(new sys_query_pair(ProductBaseData.TABLE
					.getColumnName(ProductBaseData.PRODUCT_TYPE), productType));

		if (logicalSystem != null && logicalSystem.length() > 0)
			queryPairVector.add(new sys_query_pair(ProductBaseData.TABLE
					.getColumnName(ProductBaseData.LOGICAL_SYSTEM), logicalSystem));

		// The Vector is copied into the plain array form that db_read_table takes.
		queryPair = new sys_query_pair[queryPairVector.size()];
		queryPairVector.copyInto(queryPair);

		// The GUID comes first here, so every other column sits one index later than in
		// getProductBaseData.
		String columns[] = { ProductBaseData.TABLE.getColumnName(ProductBaseData.PRODUCT_GUID),
				ProductBaseData.TABLE.getColumnName(ProductBaseData.PRODUCT_ID),
				ProductBaseData.TABLE.getColumnName(ProductBaseData.PRODUCT_TYPE),
				ProductBaseData.TABLE.getColumnName(ProductBaseData.CONFIG),
				ProductBaseData.TABLE.getColumnName(ProductBaseData.LOGICAL_SYSTEM),
				ProductBaseData.TABLE.getColumnName(ProductBaseData.OBJECT_FAMILY) };

		res result = null;
		result = db.getDb().db_read_table(ProductBaseData.TABLE.getTableName(), queryPair,
				columns);
		Vector data = new Vector();

		if (!res.db_empty_results_p(result))
		{
			// Rows are consumed until db_eof_p reports the end. The boolean returned by
			// db_next_row_p is not used to stop the loop.
			while (!result.db_eof_p())
			{
				ProductBaseDataTO baseData = new ProductBaseDataTO();
				baseData.productGuid = result.db_get_row_element_string(0);
				baseData.productID = result.db_get_row_element_string(1);
				baseData.productType = result.db_get_row_element_string(2);
				baseData.configFlag = result.db_get_row_element_char(3);
				baseData.logicalSystem = result.db_get_row_element_string(4);
				baseData.objectFamily = result.db_get_row_element_string_nulls(5);
				data.add(baseData);
				result.db_next_row_p();

			}
			result.db_finish();
		}

		// When nothing matches, data stays empty and a zero-length array is returned rather than
		// null.
		ProductBaseDataTO dataArray[] = new ProductBaseDataTO[data.size()];
		data.copyInto(dataArray);
		return dataArray;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spc.product.dao.ProductBaseDataDAO#getReferenceFromDatabase(java.lang.String)
	 */
	public String getReferenceFromDatabase(String productGUID)
	{
		// if no relationship type has been set, look up the GUID of the individual object relationship type
		if (_relationshipTypeIndivObject == null)
			_relationshipTypeIndivObject = getRelationshipTypeFromDatabase(REL_TYPE_ID_INDIV_OBJECT);

		// The relationship type GUID from the lookup above is a filter here, so only references of
		// that type match. If the lookup found nothing, the field stays null and the lookup runs
		// again on the next call.
		sys_query_pair queryPair[] = new sys_query_pair[3];

		String client = RuntimeInformation.getInstance().getUserInfo().getClient();
		queryPair[0] = new sys_query_pair(ProductReference.TABLE.getColumnName(ProductReference.CLIENT), client);
		queryPair[1] = new sys_query_pair(ProductReference.TABLE
				.getColumnName(ProductReference.SOURCE_GUID), productGUID);
		queryPair[2] = new sys_query_pair(ProductReference.TABLE
				.getColumnName(ProductReference.RELATIONSHIP_TYPE),
				_relationshipTypeIndivObject);

		String columns[] = { ProductReference.TABLE
				.getColumnName(ProductReference.DESTINATION_GUID) };

		res result = null;

		result = db.getDb().db_read_table(ProductReference.TABLE.getTableName(), queryPair,
				columns);

		// With no matching reference the method returns null. Otherwise only the first row's
		// destination GUID is returned.
		if (res.db_empty_results_p(result))
			return null;

		// if there is data, read it
		String destinationGUID;

		destinationGUID = result.db_get_row_element_string(0);

		result.db_finish();

		return destinationGUID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spc.product.dao.ProductBaseDataDAO#getRelationshipTypeFromDatabase(java.lang.String)
	 */
	public String getRelationshipTypeFromDatabase(String relationshipTypeID)
	{
		// Maps a relationship type id, such as the PROREF constant used by
		// getReferenceFromDatabase, to its GUID for the current client. Returns null when no row
		// exists, otherwise the GUID from the first row.
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();
		sys_query_pair queryPair[] = new sys_query_pair[2];
		queryPair[0] = new sys_query_pair(RelationshipType.TABLE.getColumnName(RelationshipType.CLIENT),
				client);
		queryPair[1] = new sys_query_pair(RelationshipType.TABLE.getColumnName(RelationshipType.RELATIONSHIP_TYPE_ID),
				relationshipTypeID);

		String columns[] = { RelationshipType.TABLE.getColumnName(RelationshipType.RELATIONSHIP_TYPE_GUID) };

		res result = null;

		result = db.getDb().db_read_table(RelationshipType.TABLE.getTableName(), queryPair, columns);

		if (res.db_empty_results_p(result))
			return null;

		// if there is data, read it
		String relationshipTypeGUID;

		relationshipTypeGUID = result.db_get_row_element_string(0);

		result.db_finish();

		return relationshipTypeGUID;
	}

	/**
	 * Table and column names of the product base data table.
	 */
	final static class ProductBaseData
	{
		/**
		 * ProductBaseData table name
		 */
		final static String TABLE_NAME = "ProductBaseData";

		/**
		 * client
		 */
		final static String CLIENT = "CLIENT";

		/**
		 * product id
		 */
		final static String PRODUCT_ID = "PRODUCT_ID";

		/**
		 * product guid
		 */
		final static String PRODUCT_GUID = "PRODUCT_GUID";

		/**
		 * product type
		 */
		final static String PRODUCT_TYPE = "PRODUCT_TYPE";

		/**
		 * config flag
		 */
		final static String CONFIG = "CONFIG";

		/**
		 * logical system
		 */
		final static String LOGICAL_SYSTEM = "LOGICAL_SYSTEM";

		/**
		 * object family
		 */
		final static String OBJECT_FAMILY = "OBJECT_FAMILY";

		/**
		 * The table. Initialized statically.
		 */
		final static Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);
	}

	/**
	 * Table and column names of the product reference table.
	 */
	final static class ProductReference
	{
		/**
		 * ProductReference table name
		 */
		final static String TABLE_NAME = "ProductReference";

		/**
		 * client
		 */
		final static String CLIENT = "CLIENT";

		/**
		 * source guid
		 */
		final static String SOURCE_GUID = "SOURCE_GUID";

		/**
		 * destination guid
		 */
		final static String DESTINATION_GUID = "DESTINATION_GUID";

		/**
		 * relationship type
		 */
		final static String RELATIONSHIP_TYPE = "RELATIONSHIP_TYPE";

		/**
		 * The table. Initialized statically.
		 */
		final static Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);

	}
	/**
	 * Table and column names of the relationship type table.
	 */
	final static class RelationshipType
	{
		/**
		 * RelationshipType table name
		 */
		final static String TABLE_NAME = "RelationshipType";

		/**
		 * client
		 */
		final static String CLIENT = "CLIENT";

		/**
		 * relationship type guid
		 */
		final static String RELATIONSHIP_TYPE_GUID = "RELATIONSHIP_TYPE_GUID";

		/**
		 * relationship type id
		 */
		final static String RELATIONSHIP_TYPE_ID = "RELATIONSHIP_TYPE_ID";

		/**
		 * The table. Initialized statically.
		 */
		final static Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);
	}
}
