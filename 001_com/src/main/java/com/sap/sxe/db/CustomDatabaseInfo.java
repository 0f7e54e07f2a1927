package com.sap.sxe.db;

import com.sap.vmc.runtime.info.DatabaseSystem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Stores the connection properties used in an environment not running in an ABAP stack
 */
public class CustomDatabaseInfo implements Cloneable, DatabaseSystem {
	/**
	 * The key for getting the database name for data storage.
	 */
	public static final String  DATABASE_SYSTEM_DATABASE = "database";
	
	/**
	 * The key for getting the port for the database connection.
	 */
	public static final String  DATABASE_SYSTEM_PORT = "port";
	
	/**
	 * The key for getting the (storage connection) username.
	 */
	public static final String  DATABASE_SYSTEM_USER = "user";
	
	/**
	 * The key for getting the (storage connection) password.
	 */
	public static final String  DATABASE_SYSTEM_PASSWORD = "password";
	
	/**
	 * The key for the hostname where the database is running.
	 */
	public static final String  DATABASE_SYSTEM_HOSTNAME = "hostname";
	
	/**
	 * The database name for storage connection.
	 */
	private static String  database = null;

	/**
	 * The JDBC port for the database connection.
	 */
	private static String  port = null;

	/**
	 * The (storage connection) username.
	 */
	private static String  user = null;
	
	/**
	 * The (storage connection) password.
	 */
	private static String  password = null;
	
	/**
	 * The hostname where the database is running.
	 */
	private static String  hostname = null;
	
	/**
	 * The property bundle.
	 */
	private static ResourceBundle prop = null;
	
	private static String systemType = null;
	
	private static String useCRMJco = null;
	
	private static String crmHost = null;
	private static String crmSystemNumber = null;
	private static String crmUser = null;
	private static String crmPassword = null;
	private static String crmLanguage = null;
	private static String crmClient = null;
	/**
	 * Creates a new DatabaseSystem object.
	 */
	public CustomDatabaseInfo() {
		// Runs on every construction, so each new instance reloads the bundle and overwrites the
		// shared static fields, including values changed earlier through the static setters.
		init();		
	
	}
	
	/**
	 * Initializes the key-value pairs from the property file.
	 */
	protected void init() 
	{
			// Load the properties
			prop =  PropertyResourceBundle.getBundle("Configuration.IPCLocal");

			// ResourceBundle.getString throws MissingResourceException when a key is absent, so
			// every key read here must exist or construction fails.
			hostname = prop.getString ("crm_database_hostname");
			setHostname(hostname);

			systemType = prop.getString("system_type");

			database = prop.getString("crm_database");
			port = prop.getString("crm_database_port");
			user = prop.getString("crm_database_user");
			password = prop.getString("crm_database_password");
		}
	
	
	/**
	 * Opens the IPCLocal.properties file in the src/Configuration folder below the working directory.
	 * 
	 * @return the opened stream, or null if the file is not found
	 */
	private static FileInputStream readPropertiesFile()
	{
		// The path is built from the working directory, so the file is only found when the process
		// starts in the directory holding src.
		String currentDir = System.getProperty("user.dir");
        String fileSep = System.getProperty("file.separator");
		FileInputStream fileInputStream = null;
		   try{
		    	 fileInputStream = new FileInputStream(currentDir + fileSep + "\\src\\Configuration" + fileSep + "IPCLocal.properties");
		    	  
		      }catch(FileNotFoundException e){
		    	  System.out.println("The IPCLocal.properties file is not found");
		      }	

		   // Returns null when the file is absent, so callers must check before reading.
		   return fileInputStream; 
	}
	

	/**
	 * Gets the connection properties for the database system.
	 * 
	 * @return Properties of the database system.
	 */
	@Override
	public Properties getDatabaseConnectionProperties() {
		Properties  props = new Properties ();

		// Properties is a Hashtable and rejects null values, so this throws NullPointerException
		// if any of these fields is still null.
		props.put (DATABASE_SYSTEM_DATABASE, this.database);
		props.put (DATABASE_SYSTEM_PORT, this.port);
		props.put (DATABASE_SYSTEM_USER, this.user);
		props.put (DATABASE_SYSTEM_PASSWORD, this.password);

		return props;	  	
	 }



	/**
	 * Returns the connection properties for an additional database system for the
	 * passed name.
	 * 
	 * @param dataSourceName the rootname of the data source 
	 * @return the alternative connection properties
	 */
	public Properties getAlternateDatabaseConnectionProperties(String dataSourceName){
		
		String altHost = "";
		String altDb = "";
		String altDbPort = "";
		String altUser = "";
		String altPass ="";
		
		// When no bundle is loaded, the empty defaults are returned instead of throwing, so an
		// empty string means no alternate source was read.
		if(prop != null){
			// Keys are the data source name plus a suffix, for example "reporting" gives
			// "reporting.database_hostname"; a missing key throws MissingResourceException.
			altHost = prop.getString(dataSourceName + "." + "database_hostname");
			altDb = prop.getString(dataSourceName + "." + "database");
			altDbPort = prop.getString(dataSourceName + "." + "database_port");
			altUser = prop.getString(dataSourceName + "." + "database_user");
			altPass = prop.getString(dataSourceName + "." + "database_password");
			
		}
		Properties  props = new Properties ();

		props.put (DATABASE_SYSTEM_DATABASE, altDb);
		props.put (DATABASE_SYSTEM_PORT, altDbPort);
		props.put (DATABASE_SYSTEM_USER, altUser);
		props.put (DATABASE_SYSTEM_PASSWORD, altPass);
		props.put (DATABASE_SYSTEM_HOSTNAME, altHost);

		return props;	  
		
	}
	
	
	/**
	 * Gets the hostname where the database is running.
	 * 
         * @return the hostname where the database is running
	 */
	@Override
	public String getHostname() {
		
		// Static state, so every instance sees the hostname last set by init or setHostname.
		return CustomDatabaseInfo.hostname;
	}



	/**
	 * Gets the database release.
	 * 
         * @return the database release
	 */
	@Override
	public String getRelease() {
		
		// TODO  Implement this method
		return null;
	}
	
	

	/**
	 * Gets the type of the database system.
	 *
         * @return the database system type
	 */
	@Override
	public String getSystemType() {
		
		// Holds the value read from system_type by the most recent init.
		return systemType;
	}
	
	/**
	 * Sets the username for the storage connection.
	 * 
	 * @param user The username.
	 */
	public static void setUser (String user) {
		
		 CustomDatabaseInfo.user = user;
	}
	
	/**
	 * Sets the password for the storage connection.
	 * 
	 * @param password The password.
	 */
	public static void setPassword (String password) {
		
		CustomDatabaseInfo.password = password;
	}
	
	/**
	 * Sets the database name to be used for data storage.
	 * 
	 * @param database The database name.
	 */
	public static void setDatabase (String database) {
		
		CustomDatabaseInfo.database = database;
	}
	
		
	/**
	 * Sets the database port for storage connection.
	 * 
	 * @param port The port number.
	 */
	public static void setPort (String port) {
		
		CustomDatabaseInfo.port = port;
	}
	
	/**
	 * sets the hostname for the storage connection.
	 * 
	 * @param hostname The hostname.
	 */
	public static void setHostname (String hostname) {
		
		CustomDatabaseInfo.hostname = hostname;
	}
	
	
	/**
	 * Reports true only for "true" in any letter case; any other text gives false.
	 */
	public static boolean getUseCRMJco(){
		
		// Gives false as long as setUseCRMJco has not assigned a value.
		if(Boolean.TRUE.toString().equalsIgnoreCase(useCRMJco)){
			return true;
		}
	   return false;	
		
	}
	
	
	public static void setUseCRMJco(boolean useCRMJco){
		// Stored as text so that getUseCRMJco can compare it case-insensitively.
		CustomDatabaseInfo.useCRMJco = Boolean.toString(useCRMJco);
	}


	/**
	 * Builds SAP JCo client settings from the static crm fields; a field that is not set is left
	 * out, as Properties takes no null value.
	 */
	public  Properties getCustomJcoInformation() {

		Properties  props = new Properties ();

		if (crmClient != null) props.put ("jco.client.client", crmClient);
		if (crmHost != null) props.put ("jco.client.ashost", crmHost);
		if (crmLanguage != null) props.put ("jco.client.lang", crmLanguage);
		if (crmPassword != null) props.put ("jco.client.passwd", crmPassword);
		if (crmSystemNumber != null) props.put ("jco.client.sysnr", crmSystemNumber);
		if (crmUser != null) props.put ("jco.client.user", crmUser);

		return props;	  	
	 }
	
	
}
