/*
 * Reads the short text of a product from the ProductDescription table. The read is filtered by the
 * product GUID and by the client and language of the current user, both taken from
 * RuntimeInformation. The nested holder keeps the logical column names and resolves the Table
 * once, when the class is first used; each query maps those names to physical columns through
 * getColumnName.
 */
package com.sap.spc.product.dao.advanced;

import com.sap.spc.product.dao.ProductDescriptionDAO;
import com.sap.spe.base.database.Table;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

/**
 * DAO for accessing the ProductDescription table.
 */
public class ProductDescriptionDAOImpl implements ProductDescriptionDAO {

    /* (non-Javadoc) 
     * @see com.sap.spc.product.dao.ProductDescriptionDAO#getProductDescription(java.lang.String)
     */
    @Override
    public String getProductDescription(String productGUID) {

        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();

        // All three pairs restrict the read, so a product that has text only in another language
        // yields no row; there is no fallback to a different language.
        sys_query_pair [] queryPair = new sys_query_pair[] { 
            new sys_query_pair(ProductDescription.TABLE.getColumnName(ProductDescription.CLIENT), client)
           ,new sys_query_pair(ProductDescription.TABLE.getColumnName(ProductDescription.LANGU), language)
           ,new sys_query_pair(ProductDescription.TABLE.getColumnName(ProductDescription.PRODUCT_GUID), productGUID)  
        };
        
        String [] projection = new String []{ ProductDescription.TABLE.getColumnName(ProductDescription.SHORT_TEXT) };
        res resultSet = db.getDb().db_read_table(ProductDescription.TABLE.getTableName(), queryPair, projection);
         
        String description = null;
        // Only the first row's text is taken. db_finish is called only when a row was found, and
        // on empty results the method returns null.
        if (! res.db_empty_results_p(resultSet)) {
            description = resultSet.db_get_row_element_string(0);
            resultSet.db_finish();
        }
        return description;
    }
    static final class ProductDescription {
        static final String TABLE_NAME   = "ProductDescription";
        static final String CLIENT       = "CLIENT";
        static final String PRODUCT_GUID = "PRODUCT_GUID";
        static final String LANGU        = "LANGU";
        static final String SHORT_TEXT   = "SHORT_TEXT";
    
        /**
         * Looked up once from the shared product Database in ProductDatabases.
         */
        static final Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);
    }
}
