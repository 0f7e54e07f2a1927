/*
 * Lists the fragment type GUIDs that are flagged as referenced in CategorySetTypeAssignment for
 * the current user's client. The query matches IS_REFERENCED against "X" and projects only
 * FRAGMENT_TYPE_GUID. Matching rows are collected into a Vector and then copied into an array.
 * Unlike the single-row lookups, an empty read gives an empty array, not null.
 */
package com.sap.spc.product.dao.advanced;

import com.sap.spc.product.dao.ProductSetTypeReferenceDAO;
import com.sap.spe.base.database.Table;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Vector;

/**
 * DAO which implements the interface which provides access to the database table CATEGORYSETTYPEASSIGNMENT.
 */
public class ProductSetTypeReferenceDAOImpl implements ProductSetTypeReferenceDAO {

    /* (non-Javadoc)
     * @see com.sap.spc.product.dao.ProductSetTypeReferenceDAO#getProductSetTypeReference()
     */
    @Override
    public String[] getProductSetTypeReference() {
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        sys_query_pair [] queryPairs = new sys_query_pair[2]; 
        queryPairs[0] = new sys_query_pair(CategorySetTypeAssignment.TABLE.getColumnName(CategorySetTypeAssignment.CLIENT), client);
        // Rows whose IS_REFERENCED holds any value other than "X" are left out.
        queryPairs[1] = new sys_query_pair(CategorySetTypeAssignment.TABLE.getColumnName(CategorySetTypeAssignment.IS_REFERENCED), "X");

        String [] projection = new String[] {CategorySetTypeAssignment.TABLE.getColumnName(CategorySetTypeAssignment.FRAGMENT_TYPE_GUID)};
        res resultSet = db.getDb().db_read_table(CategorySetTypeAssignment.TABLE.getTableName(), queryPairs, projection);

        Vector vector = new Vector();
        if (!res.db_empty_results_p(resultSet)) {
            // Reads the current row before advancing, and db_eof_p ends the loop after the last
            // row. Nothing removes duplicates, so a fragment type GUID that appears in several
            // rows is returned once per row.
            while (!resultSet.db_eof_p()) {
                String fragmentTypeGUID = resultSet.db_get_row_element_string(0);
                vector.add(fragmentTypeGUID);
                resultSet.db_next_row_p();
            }
            resultSet.db_finish();
        }
        // For example, two matching rows give an array of length 2, and no rows give length 0.
        String[] products = new String[vector.size()];
        vector.copyInto(products);
        return products;
    }

    static final class CategorySetTypeAssignment {

        static final String TABLE_NAME = "CategorySetTypeAssignment";
        static final String CLIENT = "CLIENT";
        static final String CATEGORY_GUID = "CATEGORY_GUID";
        static final String FRAGMENT_TYPE_GUID = "FRAGMENT_TYPE_GUID";
        static final String IS_REFERENCED = "IS_REFERENCED";
    
        static final Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);
    }
}
