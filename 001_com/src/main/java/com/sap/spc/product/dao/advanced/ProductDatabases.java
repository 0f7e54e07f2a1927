/*
 * Holds the one product Database, fetched from DatabaseMapper under the key "PRD" when the class
 * loads; every DAO in this package looks up its tables there.
 */
package com.sap.spc.product.dao.advanced;

import com.sap.spe.base.database.Database;
import com.sap.spe.base.database.DatabaseMapper;

public class ProductDatabases {
    public static final Database DATABASE = DatabaseMapper.get().getProductDatabase("PRD"); 
}
