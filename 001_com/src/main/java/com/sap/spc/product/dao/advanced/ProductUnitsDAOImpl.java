/*
 * Reads the units of measure of a product. Without a timestamp the data comes from the current
 * ProductUnits table; with a timestamp string it comes from ProductUnitsH, limited to rows valid
 * at that moment. getProductUnits builds the filter and a ten-column projection, chooses the table
 * from the parsed timestamp, then turns each returned row into a ProductUnitsTO. Both paths filter
 * by client and product GUID, and both take the shared column names from ProductUnits. An empty
 * read yields an empty array.
 */
package com.sap.spc.product.dao.advanced;

import com.sap.spc.product.dao.ProductUnitsDAO;
import com.sap.spc.product.to.ProductUnitsTO;
import com.sap.spe.base.database.Table;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Vector;

/**
 * DAO for accessing data from the table PRODUCTUNITS.
 */
public class ProductUnitsDAOImpl implements ProductUnitsDAO {

    /**
     * A null or empty timestampS selects current data; any other value selects the history read.
     */
    @Override
    public ProductUnitsTO[] getProductUnits(String productGUID, String timestampS) {    
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        
        java.sql.Timestamp timestamp = null;
        // valueOf expects the JDBC timestamp escape format (yyyy-[m]m-[d]d hh:mm:ss[.f...]) and
        // throws IllegalArgumentException for anything else; this method does not catch it.
        if (timestampS != null && timestampS.length() > 0) {
            timestamp = java.sql.Timestamp.valueOf(timestampS);
         }
        
        sys_query_pair [] queryPair = null;
        // Without a timestamp, only client and product filter the read.
        if (timestamp == null) {
            queryPair = new sys_query_pair [2];
            queryPair[0] = new sys_query_pair(ProductUnits.TABLE.getColumnName(ProductUnits.CLIENT), client);
            queryPair[1] = new sys_query_pair(ProductUnits.TABLE.getColumnName(ProductUnits.PRODUCT_GUID), productGUID);
        } else {
            // For a timestamp T, a row qualifies when VALID_FROM <= T <= VALID_TO, so both bounds
            // are inclusive. The third argument sets the comparison, while the two-argument pairs
            // are used for the plain key filters.
            queryPair = new sys_query_pair[4];
            queryPair[0] = new sys_query_pair(ProductUnits.TABLE.getColumnName(ProductUnits.CLIENT), client);
            queryPair[1] = new sys_query_pair(ProductUnits.TABLE.getColumnName(ProductUnits.PRODUCT_GUID), productGUID);            
            // restrict the history table to rows valid at the given timestamp
            queryPair[2] = new sys_query_pair(ProductUnitsH.TABLE.getColumnName(ProductUnitsH.VALID_TO),timestamp, ">=");
            queryPair[3] = new sys_query_pair(ProductUnitsH.TABLE.getColumnName(ProductUnitsH.VALID_FROM),timestamp,"<=");
        }
            
        // The element indexes in the row loop below follow this order, from 0 for UNIT to 9 for
        // IS_BASE_UNIT. Any reordering here needs the same change there.
        String [] projection = new String[] { 
            ProductUnits.TABLE.getColumnName(ProductUnits.UNIT),
            ProductUnits.TABLE.getColumnName(ProductUnits.NUMERATOR),
            ProductUnits.TABLE.getColumnName(ProductUnits.DENOMINATOR),
            ProductUnits.TABLE.getColumnName(ProductUnits.EXPONENT10),
            ProductUnits.TABLE.getColumnName(ProductUnits.GROSS_WEIGHT),
            ProductUnits.TABLE.getColumnName(ProductUnits.NET_WEIGHT),
            ProductUnits.TABLE.getColumnName(ProductUnits.WEIGHT_UNIT),
            ProductUnits.TABLE.getColumnName(ProductUnits.VOLUME),
            ProductUnits.TABLE.getColumnName(ProductUnits.VOLUME_UNIT),
            ProductUnits.TABLE.getColumnName(ProductUnits.IS_BASE_UNIT)
        };

        res resultSet = null;
        // The table read must match the filter: the four-pair filter, which includes the validity
        // columns, is only sent against ProductUnitsH.
        if (timestamp == null)
            resultSet = db.getDb().db_read_table(ProductUnits.TABLE.getTableName(), queryPair, projection);
        else
            resultSet = db.getDb().db_read_table(ProductUnitsH.TABLE.getTableName(), queryPair, projection);
                            
        Vector vector = new Vector(); 
        if (!res.db_empty_results_p(resultSet)) {
            // Reads the current row and then advances; db_eof_p becomes true after the last row,
            // so each returned row produces one ProductUnitsTO.
            while ( !resultSet.db_eof_p()) {
                ProductUnitsTO product = new ProductUnitsTO();

                product.unit        = resultSet.db_get_row_element_string(0);
                // NUMERATOR and DENOMINATOR come back as decimals and are narrowed with intValue,
                // while EXPONENT10 is read directly as an int.
                product.numerator   = resultSet.db_get_row_element_decimal(1).intValue();
                product.denominator = resultSet.db_get_row_element_decimal(2).intValue();
                product.exponent10  = resultSet.db_get_row_element_int(3);
                product.grossWeight = resultSet.db_get_row_element_decimal(4);
                product.netWeight   = resultSet.db_get_row_element_decimal(5);
                product.weightUnit  = resultSet.db_get_row_element_string(6);
                product.volume      = resultSet.db_get_row_element_decimal(7);
                product.volumeUnit  = resultSet.db_get_row_element_string(8);
                // IS_BASE_UNIT is read as a flag character through db_get_row_element_boolChar.
                product.isBaseUnit  = resultSet.db_get_row_element_boolChar(9);
                
                vector.add(product);
                // move the cursor to next row.
                resultSet.db_next_row_p();
            }
            // release the result set cursor.
            resultSet.db_finish();
        }
        
        // With no rows the Vector stays empty, so a zero-length array is returned, never null.
        ProductUnitsTO[] products = new ProductUnitsTO[vector.size()];
        vector.copyInto(products);
        return products;        
    } 
    
    
    
    /**
     * Logical column names for both tables; the history read also resolves its shared columns
     * through ProductUnits.TABLE.
     */
    static final class ProductUnits {

        static final String TABLE_NAME = "ProductUnits";
        static final String CLIENT = "CLIENT";
        static final String PRODUCT_GUID = "PRODUCT_GUID";
        static final String UNIT = "UNIT";
        static final String NUMERATOR = "NUMERATOR";
        static final String DENOMINATOR = "DENOMINATOR";
        static final String EXPONENT10 = "EXPONENT10";
        static final String GROSS_WEIGHT = "GROSS_WEIGHT";
        static final String NET_WEIGHT = "NET_WEIGHT";
        static final String WEIGHT_UNIT = "WEIGHT_UNIT";
        static final String VOLUME = "VOLUME";
        static final String VOLUME_UNIT = "VOLUME_UNIT";
        static final String IS_BASE_UNIT = "IS_BASE_UNIT";

    
        static final Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);

    }

    /**
     * Only the table name and the validity columns are declared for the history table; every other
     * column is named through ProductUnits.
     */
    static final class ProductUnitsH {

    	static final String TABLE_NAME = "ProductUnitsH";
   	static final String VALID_TO = "VALID_TO";
    	static final String VALID_FROM = "VALID_FROM";
    
    	static final Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);

    }

}
