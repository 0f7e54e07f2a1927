/*
 * Reads a product's base unit of measure and division in two steps. getProductMaterialData maps a
 * product GUID and a fragment type to a fragment GUID through ProductSetAssignment.
 * getProductBaseSetFragmentFromDatabase then reads BASE_UOM and DIVISION for that fragment from
 * ProductMaterialData. When the product database has no ProductSetAssignment table, the first step
 * is skipped and the passed GUID is used directly as the fragment GUID. Both reads filter by the
 * current user's client, and an empty read at either step ends in null.
 */
package com.sap.spc.product.dao.advanced;

import com.sap.spc.product.dao.ProductMaterialDataDAO;
import com.sap.spc.product.to.ProductMaterialDataTO;
import com.sap.spe.base.database.Table;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

public class ProductMaterialDataDAOImpl implements ProductMaterialDataDAO {
    
    /**
     * Returns null when no assignment row matches the client, fragment type and product. Otherwise
     * it returns the result of the second read, which can itself be null.
     */
    @Override
    public ProductMaterialDataTO getProductMaterialData(String productGUID, String frgTypeGUID) {
    
        // Handle the case when the table doesn't exist.
        // In this scenario the passed productGUID is fragment guid
        if (ProductSetAssignment.TABLE == null) {
            // frgTypeGUID is ignored on this path.
            return getProductBaseSetFragmentFromDatabase(productGUID);
        }
        
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
          
        // 1. from productGUID and fragment type get the fragment GUID
        sys_query_pair [] queryPairs = new sys_query_pair [3];
        queryPairs[0] = new sys_query_pair(ProductSetAssignment.TABLE.getColumnName(ProductSetAssignment.CLIENT), client);
        queryPairs[1] = new sys_query_pair(ProductSetAssignment.TABLE.getColumnName(ProductSetAssignment.FRAGMENT_TYPE), frgTypeGUID);
        queryPairs[2] = new sys_query_pair(ProductSetAssignment.TABLE.getColumnName(ProductSetAssignment.PRODUCT_GUID), productGUID);
        String [] projection = new String []{ ProductSetAssignment.TABLE.getColumnName(ProductSetAssignment.FRAGMENT_GUID)};

        res resultSet = db.getDb().db_read_table(ProductSetAssignment.TABLE.getTableName(), queryPairs, projection);
        String fragmentGUID = null;
        if (res.db_empty_results_p(resultSet)) {
            return null;
        }
        // Takes the fragment GUID from the first returned row only.
        fragmentGUID = resultSet.db_get_row_element_string(0);
        resultSet.db_finish(); // release the results cursor.
        
        return getProductBaseSetFragmentFromDatabase(fragmentGUID); 
    }
    
    /**
     * Builds the transfer object from the first matching row. Its fragment GUID is the argument as
     * passed, not a value read back from the table.
     */
    protected ProductMaterialDataTO getProductBaseSetFragmentFromDatabase(String fragmentGUID) {
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        // 1. from fragmentGUID read base unit of measure and division. 
        sys_query_pair [] queryPairs = new sys_query_pair [2];
        queryPairs[0] = new sys_query_pair(ProductMaterialData.TABLE.getColumnName(ProductMaterialData.CLIENT), client);
        queryPairs[1] = new sys_query_pair(ProductMaterialData.TABLE.getColumnName(ProductMaterialData.FRAGMENT_GUID), fragmentGUID);
        String [] projection = new String []{
            ProductMaterialData.TABLE.getColumnName(ProductMaterialData.BASE_UOM) 
           ,ProductMaterialData.TABLE.getColumnName(ProductMaterialData.DIVISION)
        };
        
        res resultSet = db.getDb().db_read_table(ProductMaterialData.TABLE.getTableName(), queryPairs, projection);
        // An empty read returns null before any object is created, and db_finish is not called.
        if (res.db_empty_results_p(resultSet)) {
            return null;
        }
        
        ProductMaterialDataTO product = new ProductMaterialDataTO();
        product.fragmentGUID = fragmentGUID;
        // Indexes 0 and 1 follow the order of the projection above: BASE_UOM first, then DIVISION.
        product.baseUOM = resultSet.db_get_row_element_string(0);
        product.division = resultSet.db_get_row_element_string(1);
        // db_finish comes only after both values are read, because they are fetched from the open
        // result set.
        resultSet.db_finish(); // release result set cursor.
        return product;
    }

    static final class ProductMaterialData {

        static final String TABLE_NAME    = "ProductMaterialData";
        static final String CLIENT        = "CLIENT";
        static final String FRAGMENT_GUID = "FRAGMENT_GUID";
        static final String BASE_UOM      = "BASE_UOM";
        static final String DIVISION      = "DIVISION";
    
        static final Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);
    }
    static final class ProductSetAssignment {

        static final String TABLE_NAME    = "ProductSetAssignment";
        static final String CLIENT        = "CLIENT";
        static final String PRODUCT_GUID  = "PRODUCT_GUID";
        static final String FRAGMENT_TYPE = "FRAGMENT_TYPE";
        static final String FRAGMENT_GUID = "FRAGMENT_GUID";
    
        /**
         * TABLE is null when the database has no ProductSetAssignment table, which is the
         * condition getProductMaterialData checks before building any query.
         */
        static final Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);
    }
}
