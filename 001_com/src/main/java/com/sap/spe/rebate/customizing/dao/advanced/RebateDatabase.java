/*
 * Holds one shared Database, looked up by name at class load, for rebate tables.
 */
package com.sap.spe.rebate.customizing.dao.advanced;

import com.sap.spe.base.database.Database;
import com.sap.spe.base.database.DatabaseMapper;

public class RebateDatabase {
    public static final Database DATABASE =
            DatabaseMapper.get().getDatabase("BO");
}
