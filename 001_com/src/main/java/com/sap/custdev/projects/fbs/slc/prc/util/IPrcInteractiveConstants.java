package com.sap.custdev.projects.fbs.slc.prc.util;

import com.sap.tc.logging.Category;

import java.io.Serializable;

public interface IPrcInteractiveConstants extends Serializable {
	/**
	 * Shared logging category; Pricing_Db declares its own field of the same name, which hides
	 * this one inside that class.
	 */
	static final Category cat =  Category.getCategory(Category.APPLICATIONS, "InterPrc");

/**
 * These are the names of the targets and tables used in the application
 */

    static final String DB_TARGET = "DB";
    static final String CACHE_TARGET = "CACHE";
	
    /**
     * Marks an interactive pricing update with the single character P.
     */
    static final Character INT_PRC_UPDATE = new Character('P');
	static final String PRC_CUSTOM_TABLE = "ZYCDPCUSTPR";
	static final String VARNUMH = "VARNUMH";
	
/**
 * These static final variables are used to denote start of record and end of record
 */	
	static final String START_OF_RECORD = "<SOR>";
	static final String END_OF_RECORD = "<EOR>";

/**
 * These variables denote the boolean value for the entries in the row corresponding 
 * to the PRC_CUSTOM_TABLE
 * 
 */	
	static final String TRUE_X = "X";

/**
 * These variables denote insert operation on a record
 *    
 */	
	static final String OP_INSERT = "I";

/**
 * These variables denote update operation on a record
 *    
 */	
	static final String OP_UPDATE = "U";

/**
 * These variables denote delete operation on a record
 *    
 */	
	static final String OP_DELETE = "D";	

/**
 * These static final variables are used to denote method names
 * to be used in reflection classes
 */	
	static final String METHOD_NAME_FOR_TABLE_STRUCTURE = "getCondtionCache";
	/**
	 * These names are given to reflection lookups, so their spelling must match the target methods
	 * exactly, even where it looks misspelt.
	 */
	static final String METHOD_NAME_FOR_BUILD = "buildCondtionCache";
	
/**
 * These static final variables are constants used in the exchange tables
 */	
	static final String ROW_ADDED = "I";
	static final String ROW_UPDATED = "U";
	
	
/**
 * These are the table names used to exchange the values in the exchange tables 
 */
    static final String PRC_DATA = "IT_PRCDATA";
    static final String PRCING_CUSTOMIZATIONTABLE_UPDATED = "IT_PRCCUST_UPDATED";

    /**
     * Paths for the pricing condition cache and the query cache.
     */
    static final String C_CONDITION_TABLES	= "/AP/CFG/PricingConditionCache";
    static final String C_QUERY_CACHE	= "/AP/CFG/PricingQueryCache";
	
	/**
	 * Column names of PRC_CUSTOM_TABLE; loadCustomizationRecords looks each one up by name, so
	 * they must match the table columns.
	 */
	static final String MANDT = "MANDT";
	static final String PRICINGTYPE = "PRICINGTYPE";
	static final String APINAME = "APINAME";
	static final String TABLENAME = "TABLENAME";		
	static final String PRICINGFIELD = "PRICINGFIELD";
	static final String APIPARAMETER = "APIPARAMETER";
	static final String PARAMETERDESC = "PARAMETERDESC";
	static final String DATATYPE = "DATATYPE";
	static final String DEFAULTVALUE = "DEFAULTVALUE";
	static final String PARAMETERORDER = "PARAMETERORDER";
	static final String ISMANDATORYFLAG = "ISMANDATORYFLAG";
	static final String ISTABLEFIELD = "ISTABLEFIELD";
	static final String ISINPUTFIELD = "ISINPUTFIELD";
	static final String ISOUTPUTFIELD = "ISOUTPUTFIELD";
	static final String ISSELECTIONFIELD = "ISSELECTIONFIELD";
	/**
	 * Names of special input fields; loadConditionRecords turns them into currency, rate type and
	 * validity-window selections instead of plain equality filters.
	 */
	static final String PRICING_DATE="PRICING_DATE";
	
	static final String TIMESTAMP_TO="TIMESTAMP_TO";
	static final String TIMESTAMP_FROM="TIMESTAMP_FROM";
	
	static final String PRICING_CURRENCY="PRICING_CURRENCY";
	static final String EXCHANGE_RATE_TYPE="EXCHANGE_RATE_TYPE";	
	static final String PRC_CURRENCY_TABLE = "TCURR";
	
	/**
	 * Column names of the TCURR exchange rate table, read by loadCurrencyRecords.
	 */
	static final String MANDTCURRENCY = "MANDT";
	static final String KURST = "KURST";
	static final String FCURR = "FCURR";
	static final String GDATU = "GDATU";
	static final String UKURS = "UKURS";
	static final String TCURR = "TCURR";			
	
	
	/**
	 * Currency and amount columns of a condition record, rewritten by conversionCalculator.
	 */
	static final String KONWA = "KONWA";
	static final String KBETR = "KBETR";
}
