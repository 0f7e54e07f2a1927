package com.sap.spe.base.database;

import com.sap.spe.base.Constants;
import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigManagerFactory;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.logging.Location;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 
 * The class <code>DatabaseMapper</code> is used to describe the tables and columns 
 * to be used in a specific SPE database at a given moment.<br>
 * The runtime information managed there is only a mapping between the internally 
 * used table and column IDs to the application known IDs.<br>
 * The internal representation of the data is a map with String keys
 * (application name concatenated with the database config name)<br>
 * value : instance of class <code>Database</code><br>
 * The entries will only be created by the <code>DatabaseMapper</code> class.
 *
 * @see Database
 * @see Table 
 */

/*
 * DATA MODEL
 * As content of the entries of this class there are instances of the class <code>Database</code> 
 * which in turn hold instances of the class <code>Table</code>, which in turn
 * hold the mapping of column IDs to column names. 
 */

public final class DatabaseMapper {
    
    // fields
    /** the (only) static instance of this class; follows the singelton design pattern */
	    private static final DatabaseMapper SINGELTON = new DatabaseMapper();
	
	/**
	 * The database, table and column ID attributes share the name "id" but are read from different
	 * elements.
	 */
	final private static String XML_TAG_DATABASE_ID = "id";
	
	final private static String XML_TAG_TABLE= "table";
	final private static String XML_TAG_TABLE_ID = "id";
	final private static String XML_TAG_TABLE_NAME = "name";
	
	final private static String XML_TAG_TABLE_COLUMN = "column";
	final private static String XML_TAG_TABLE_COLUMN_ID = "id";
	final private static String XML_TAG_TABLE_COLUMN_NAME = "name";
	
	/**
	 * Only the value "NO", in any letter case, leaves a table out; a missing attribute reads as
	 * empty and keeps it.
	 */
	final private static String XML_TAG_TABLE_EXISTS = "exists";
	
	private static final Location location = Location.getLocation(DatabaseMapper.class);
	
	/** Map containing all known databases for the current application */
	private Map databases;
		
	// constructors
	
	/**
	 * Default constructor (follows singelton desgin pattern)
	 *
	 */
	private DatabaseMapper() {

		// initialize the map for all distinct 'database' entries
		// maximal 10 entries are expected in the first instance	
		databases = Collections.synchronizedMap(new HashMap(10)); 
	}

	// static method to get the mapper --------------------------------------------------------------

	/**
	 * Static implementation to get the one and only instance of this class.
	 * 
	 * @return DatabaseMapper the only instance of this class
	 */
	public static DatabaseMapper get() {
	    // The instance is created when the class loads, so every caller shares one cache of
	    // databases.
	    return SINGELTON;
	}

	/**
	 * Method to get all entries contained in one database.
	 * Returns <code>null</code> in case the given database was not found.
	 * 
	 * @param functionality
	 * @return Database all entries of one database
	 */
	public Database getDatabase(String functionality) {
		// the config name is AP_PRC_ concatenated with the given functionality
		return getDatabaseInternal("AP_PRC_" + functionality, "DATABASE"); 
	}
	
	/**
	 * Method to get all entries contained in one database.
	 * Returns <code>null</code> in case the given database was not found.
	 * 
	 * @param functionality
	 * @return Database all entries of one database
	 */
	public Database getProductDatabase(String functionality) {
		// the config name is AP_SPC_ concatenated with the given functionality
		return getDatabaseInternal("AP_SPC_" + functionality, "DATABASE"); 
	}

	/**
	 *  Method to get all entries contained in one database.
	 *  Returns <code>null</code> in case the given database was not found 
	 *  
	 * @param appName
	 * @param databaseName
	 * @return Database all entries of one database
	 */
	public Database getDatabase(String appName, String databaseName) 
	{
		// The databases will be retrieved from config db by content DB_... upper case.
		String databaseConfig = "DB_" + databaseName.toUpperCase(); 
		// A null databaseName throws a NullPointerException from toUpperCase before any lookup.
		return getDatabaseInternal(appName, databaseConfig);
	}

	/** 
	 *  Method to get all entries contained in one database. 
	 *  Returns <code>null</code> in case the given database was not found.
	 * 
	 * @param appName
	 * @param databaseName
	 * @return Database all entries of one database
	 */
	private Database getDatabaseInternal(String appName, String databaseName) {
		// Plain concatenation, so "AB"+"C" and "A"+"BC" share the key "ABC" and return the same
		// cached database.
		String internalKey= appName+databaseName;
		Database theDatabase= (Database)databases.get(internalKey);
		// A failed retrieval is stored as null, so it is not remembered and is tried again on
		// every call.
		if (theDatabase == null) {
		    theDatabase= retrieveDatabase(appName, databaseName);
		    // The map is synchronized, but concurrent first calls may still both retrieve and
		    // both put.
		    databases.put(internalKey,theDatabase);
		}
		return theDatabase;
	}

	// private methods ---------------------------------------------------------------------------
    
    /**
     * Gets a new database.
     * 
     * @param appName
     * @param databaseName
     * @return Database a new database 
     */
	private final Database retrieveDatabase(String appName, String databaseName) {
		Configuration config = null;
		try {
			// The name is passed unchanged, so for getDatabase(app, "x") the config looked up is
			// "DB_X".
			config = ConfigManagerFactory.getInstance().retrieveConfig(appName,databaseName);
		} catch(ConfigException e) {
			Constants.CATEGORY.logThrowable(600, location, "IPC_BASE", 10, 
											"Config for database \"{0}\" could not be retrieved",
											new Object[] {databaseName}, e);
			return null;
		}
		// A null config is handled like an exception: logged, and null is returned to the caller.
		if(config == null) {
			Constants.CATEGORY.log(600, location, "IPC_BASE", 10,
					"Config for database \"{0}\" could not be retrieved",
					new Object[] {databaseName});
			return null;			
		}
		// The document is parsed again on every call; only the cache in getDatabaseInternal
		// prevents repeated work.
		return getDatabase(config.getDocument());
	}
	
	private final Database getDatabase(Document databasedoc) {
		Element databaseElement = databasedoc.getDocumentElement();
		Element tableElement;
		Element columnElement;
		String databaseId = databaseElement.getAttribute(XML_TAG_DATABASE_ID);
		String tableId;
		String tableName;
		boolean tableIsInRuntime;
		String columnId;
		String columnName;
		Database database = new Database(databaseId);
		// getElementsByTagName searches all descendants, not only direct children, so nested table
		// elements are picked up too.
		NodeList tags = databaseElement.getElementsByTagName(XML_TAG_TABLE);
		for(int i=0; i < tags.getLength(); i++) {
			tableElement = (Element) tags.item(i);
			tableId = tableElement.getAttribute(XML_TAG_TABLE_ID);
			tableName = tableElement.getAttribute(XML_TAG_TABLE_NAME);
			tableIsInRuntime= !tableElement.getAttribute(XML_TAG_TABLE_EXISTS).equalsIgnoreCase("NO");			
			
			// tables marked as not existing in the runtime system are left out of the database
            
			if(tableIsInRuntime) {			
			  Table table = new Table(tableId, tableName);
			  // This also searches all descendants, so a table nested inside another table's
			  // element adds its columns to the outer table as well.
			  NodeList columntags = tableElement.getElementsByTagName(XML_TAG_TABLE_COLUMN);
			  for(int j=0; j < columntags.getLength(); j++) {
				columnElement = (Element) columntags.item(j);
				columnId = columnElement.getAttribute(XML_TAG_TABLE_COLUMN_ID);
				columnName = columnElement.getAttribute(XML_TAG_TABLE_COLUMN_NAME);
				table.addColumn(columnId, columnName);
			  }
			  // The table is keyed by its "id" attribute; a missing attribute gives the empty
			  // string, and repeated IDs overwrite earlier tables.
			  database.addTable(table.getTableId(), table);
			}
		}
		return database;
	}
}
