package com.sap.spe.condmgnt.masterdata.dao.advanced;

import com.sap.spe.base.database.Database;
import com.sap.spe.base.database.DatabaseMapper;

/**
 * This class is holding database related information
 * to be used from the Data Access Objects package of
 * Condition Master Data
 */
public class ConditionDatabases {
   
    //Get the database for the condition schema of Condition Management Datamodel
    public static final Database DATABASE = DatabaseMapper.get().getDatabase("CON");
}
