/*
 * Returns the digit counts of a product numbering scheme, one Integer for each row read from
 * ProductNumberingScheme for the current client and the given scheme GUID. The nested holder
 * resolves the table once and records whether it exists. Without the table, or without matching
 * rows, the result is null rather than an empty array.
 */
package com.sap.spc.product.dao.advanced;

import com.sap.spc.product.dao.ProductNumberingSchemeDAO;
import com.sap.spe.base.database.Table;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Vector;

/**
 * DAO FOR THE PRODUCT NUMBERING SCHEME
 * DAO : ProductNumberingSchemeDAOImpl
 */
public class ProductNumberingSchemeDAOImpl implements ProductNumberingSchemeDAO {

    /**
     * Each element comes from NUMBER_OF_DIGITS of one row, in the order db_read_table returns the
     * rows. No ordering column is passed to the read.
     */
    @Override
    public Integer[] getProductNumberingScheme(String schemeGUID) {
        if (!ProductNumberingScheme.tableExists) {
            return null;
        }
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();

        sys_query_pair[] queryPairs = new sys_query_pair[2];
        queryPairs[0] = new sys_query_pair(ProductNumberingScheme.TABLE.getColumnName(ProductNumberingScheme.CLIENT), client);
        queryPairs[1] = new sys_query_pair(ProductNumberingScheme.TABLE.getColumnName(ProductNumberingScheme.SCHEME_GUID), schemeGUID);

        String [] projection = new String[] {
            ProductNumberingScheme.TABLE.getColumnName(ProductNumberingScheme.NUMBER_OF_DIGITS),
        };
        
        res resultSet = db.getDb().db_read_table(ProductNumberingScheme.TABLE.getTableName(), queryPairs, projection);

        if (res.db_empty_results_p(resultSet)) {
            return null;
        }

        // collect the number of digits of every scheme level
        Vector resultVector = new Vector();
        // A do-while fits here because the emptiness check above guarantees a current row, and
        // db_next_row_p advances and reports whether another row exists. For example, three rows
        // holding 2, 3 and 4 digits give {2, 3, 4}.
        do {
            int nrof_digits = resultSet.db_get_row_element_decimal(0).intValue();
            resultVector.addElement(new Integer(nrof_digits));
        } while (resultSet.db_next_row_p());
        resultSet.db_finish();

        Integer[] resultArray = new Integer[resultVector.size()];
        resultVector.copyInto(resultArray);
        return resultArray;
    }

    static final class ProductNumberingScheme {
        static final String TABLE_NAME           = "ProductNumberingScheme";
        static final String CLIENT               = "CLIENT";
        static final String SCHEME_GUID          = "SCHEME_GUID";
        static final String SCHEME_LEVEL_COUNTER = "SCHEME_LEVEL_COUNTER";
        static final String NUMBER_OF_DIGITS     = "NUMBER_OF_DIGITS";
        
        /**
         * Null when the product database has no such table. tableExists captures that once, so
         * getProductNumberingScheme can return null before touching TABLE.
         */
        static final Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);
        
        // If the table does not exist then TABLE.. will be null.
        static final boolean tableExists = (TABLE != null);
    }
}
