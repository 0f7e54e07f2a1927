/*
 * Translates a fragment type ID into its fragment type GUID by reading ProductSetType for the
 * current user's client. Each call runs one query. When no row matches the result is null;
 * otherwise only the first row's GUID is returned.
 */
package com.sap.spc.product.dao.advanced;

import com.sap.spc.product.dao.ProductSetTypeDAO;
import com.sap.spe.base.database.Table;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

/**
 * DAO/implements the interface that provides access to the PRODUCTSETTYPE table.
 */
public class ProductSetTypeDAOImpl implements ProductSetTypeDAO {

    /* (non-Javadoc)
     * @see com.sap.spc.product.dao.ProductSetTypeDAO#getProductSetType(java.lang.String)
     */
    @Override
    public String getProductSetType(String frgTypeID) {
        
        // Looks up the fragment type by FRGTYPE_ID within the current user's client.
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        // The projection selects only FRGTYPE_GUID, so element 0 of the returned row is that GUID.
        sys_query_pair [] queryPairs = new sys_query_pair [2];
        queryPairs[0] = new sys_query_pair(ProductSetType.TABLE.getColumnName(ProductSetType.CLIENT), client);
        queryPairs[1] = new sys_query_pair(ProductSetType.TABLE.getColumnName(ProductSetType.FRGTYPE_ID), frgTypeID);
        
        String [] projection = new String[] {ProductSetType.TABLE.getColumnName(ProductSetType.FRGTYPE_GUID)};
        res resultSet = db.getDb().db_read_table(ProductSetType.TABLE.getTableName(), queryPairs, projection);
        if (res.db_empty_results_p(resultSet)) {
            // On empty results the method returns null without calling db_finish.
            return null;
        }
        
        String frgTypeGUID = resultSet.db_get_row_element_string(0);
        resultSet.db_finish(); // Release result set cursor.
        return frgTypeGUID;        
    }


    static final class ProductSetType {

        static final String TABLE_NAME= "ProductSetType";
        static final String CLIENT    = "CLIENT";
        static final String FRGTYPE_GUID= "FRGTYPE_GUID";
        static final String FRGTYPE_ID  = "FRGTYPE_ID";
        
        /**
         * The column constants above are logical names; getColumnName maps them to the table's
         * actual columns each time a query is built.
         */
        static final Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);
    }
}
