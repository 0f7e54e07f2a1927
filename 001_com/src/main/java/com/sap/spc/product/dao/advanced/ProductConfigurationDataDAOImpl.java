package com.sap.spc.product.dao.advanced;

import com.sap.spc.product.dao.ProductConfigurationDataDAO;
import com.sap.spc.product.to.ProductConfigurationTO;
import com.sap.spe.base.database.Table;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

/**
 * DAO for accessing data from the table PRODUCTCONFIGURATIONDATA.
 */
public class ProductConfigurationDataDAOImpl implements ProductConfigurationDataDAO {
    
    /**
     * Resolves the configuration record for a product. Returns null when the needed table is
     * missing or no row matches. frgTypeGUID is only used on the path that goes through
     * ProductSetAssignment.
     */
    @Override
    public ProductConfigurationTO getProductConfigurationData(String productGUID, String frgTypeGUID) {    
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        // The column STANDARD_PRODUCT_ID only exists in SD; its presence tells SD from CBS.
        if (ProductConfigurationData.tableExists
                && ProductConfigurationData.TABLE.getColumnName(ProductConfigurationData.STANDARD_PRODUCT_ID) != null) {
            // On this path productGUID is passed directly as the fragment GUID, and frgTypeGUID is
            // ignored.
            return getProductBaseSetFragmentFromDatabase(productGUID);
        }
        else {
            // Without the assignment table there is no way to map a product to a fragment, so the
            // lookup stops here.
            if (! ProductSetAssignment.tableExists) {
                return null;
            }
            // The CBS path goes like:
            // 1. Find the product GUID in the ProductSetAssignment table.
            // From there find fragment GUID.
            // 2. Using the Fragment GUID found from step#1, find the CONFIG_PRODUCT_GUID
            // from the table ProductConfigurationData.
            String fragmentGUID = null;
            sys_query_pair [] queryPairs = new sys_query_pair [3];
            queryPairs[0] = new sys_query_pair(ProductSetAssignment.TABLE.getColumnName(ProductSetAssignment.CLIENT), client);
            queryPairs[1] = new sys_query_pair(ProductSetAssignment.TABLE.getColumnName(ProductSetAssignment.FRAGMENT_TYPE), frgTypeGUID);
            queryPairs[2] = new sys_query_pair(ProductSetAssignment.TABLE.getColumnName(ProductSetAssignment.PRODUCT_GUID), productGUID);
            String [] projection = new String[] {ProductSetAssignment.TABLE.getColumnName(ProductSetAssignment.FRAGMENT_GUID)};
        
            // If several assignment rows match, only the first one is used.
            res resultSet = db.getDb().db_read_table(ProductSetAssignment.TABLE.getTableName(), queryPairs, projection);
            // When nothing matches, the method returns before db_finish, so the result set is not
            // finished on that path.
            if (res.db_empty_results_p(resultSet)) {
                return null;
            }
            fragmentGUID = resultSet.db_get_row_element_string(0);
            resultSet.db_finish();
            // This second read can still return null if the configuration table has no row for
            // this fragment.
            return getProductBaseSetFragmentFromDatabase(fragmentGUID);        
        }
    }    
    
    /**
     * Reads CONFIG_PRODUCT_GUID for one fragment within the current client. Returns null if the
     * table is absent or no row matches. Only the first matching row is used.
     */
    protected ProductConfigurationTO getProductBaseSetFragmentFromDatabase(String fragmentGUID) {
        String configProductGUID = null;
        
        // The guard is needed because TABLE is null when the table is absent, and reading the
        // column names below would then throw a NullPointerException.
        if (! ProductConfigurationData.tableExists) {
            return null;
        }
        
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
            
        // 1. Find the config product GUID for the passed fragment GUID.
        sys_query_pair [] queryPairs = new sys_query_pair [2];
        queryPairs[0] = new sys_query_pair(ProductConfigurationData.TABLE.getColumnName(ProductConfigurationData.CLIENT), client);
        queryPairs[1] = new sys_query_pair(ProductConfigurationData.TABLE.getColumnName(ProductConfigurationData.FRAGMENT_GUID), fragmentGUID);
        String [] projection = new String[] {ProductConfigurationData.TABLE.getColumnName(ProductConfigurationData.CONFIG_PRODUCT_GUID)};
        
        res resultSet = db.getDb().db_read_table(ProductConfigurationData.TABLE.getTableName(), queryPairs, projection);
        if (res.db_empty_results_p(resultSet)) {
            return null;
        }
        configProductGUID = resultSet.db_get_row_element_string(0);
        resultSet.db_finish(); // Releases the results cursor.
        
        // The returned object keeps the fragment GUID that was passed in, not the product GUID. On
        // the SD path these two are the same value.
        ProductConfigurationTO product = new ProductConfigurationTO();
        product.fragment_guid = fragmentGUID;
        product.config_product_guid = configProductGUID;
        
        return product;  
    }
    
    static final class ProductConfigurationData {
        static final String TABLE_NAME = "ProductConfigurationData";
        static final String CLIENT = "CLIENT";
        static final String FRAGMENT_GUID = "FRAGMENT_GUID";
        static final String CONFIG_PRODUCT_GUID = "CONFIG_PRODUCT_GUID";

        /**
         * This is resolved once, when the class is loaded. If the table is missing, TABLE stays
         * null for the life of the class.
         */
        static final Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);
        
        // If the table does not exist then TABLE.. will be null.
        static final boolean tableExists = TABLE != null;
        
        // Attention: The STANDARD_PRODUCT_ID ATTRIBUTE exists only in SD and 
        // Not in CBS. That information is used in the method 
        // getProductConfigurationData()
        // to distinguish between SD and CBS.
        static final String STANDARD_PRODUCT_ID = "STANDARD_PRODUCT_ID";
    } 
    
    /**
     * This holds the same column names as the nested class of the same name in
     * ProductMaterialDataDAOImpl. If one is changed, the other must be changed to match.
     */
    static final class ProductSetAssignment {

        static final String TABLE_NAME    = "ProductSetAssignment";
        static final String CLIENT        = "CLIENT";
        static final String PRODUCT_GUID  = "PRODUCT_GUID";
        static final String FRAGMENT_TYPE = "FRAGMENT_TYPE";
        static final String FRAGMENT_GUID = "FRAGMENT_GUID";
    
        static final Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);
        /**
         * Checked before any column lookup, because TABLE may be null.
         */
        static final boolean tableExists = TABLE != null;
    }
}
