package com.sap.vmc.config.persistence.db;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.StringTokenizer;

/**
 * This class is used to identify an instance of a configuration tree. 
 *
 * It contains some values which uniquely identify a configuration.
 */
public class ConfigKey {
    
    /**
     * -1 means no database id is known; toURI writes the id only when it is greater than zero, and
     * parseURI leaves it at -1 when the query has no id.
     */
    private int primaryKey = -1;
    private String application;
    private String logical;
    private boolean base;
    private int version;
    
    
    /**
	 * Method ConfigKey.
	 * @param primaryKey
	 * @param application
	 * @param logical
	 * @param version
	 * @param base
	 */
	public ConfigKey(int primaryKey, String application, String logical, int version, boolean base) {
		super();
		this.primaryKey = primaryKey;
		this.application = application;
		this.logical = logical;
		this.base = base;
		this.version = version;
	}

	/**
	 * Method ConfigKey.
	 * @param application
	 * @param logical
	 * @param base
	 * @param version
	 */
	public ConfigKey(String application, String logical, boolean base, int version) {
		// Builds a key without a database id, which is stored as -1.
		this(-1, application, logical, version, base);
	}

	/**
	 *
	 * @return String
	 */
	public String getApplication() {
		return application;
	}

	/**
	 *
	 * @param string
	 */
	public void setApplication(String string) {
		application = string;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isBase() {
		return base;
	}

	/**
	 *
	 * @param b
	 */
	public void setBase(boolean b) {
		base = b;
	}

	/**
	 *
	 * @return int
	 */
	public int getVersion() {
		return version;
	}

	/**
	 *
	 * @param i
	 */
	public void setVersion(int i) {
		version = i;
	}

	/**
	 *
	 * @return String
	 */
	public String getLogical() {
		return logical;
	}

	/**
	 *
	 * @param string
	 */
	public void setLogical(String string) {
		logical = string;
	}

	/**
	 *
	 * @return int
	 */
	public int getPrimaryKey() {
		return primaryKey;
	}
	
	/**
	 *
	 * @param protocolType String
	 * @param table String 
	 * @return URI
	 * @throws URISyntaxException
	 */
	public URI toURI(String protocolType, String table) throws URISyntaxException {
		return toURI(primaryKey, application, logical, base, version, protocolType, table);
	}
	

	/**
	 *
	 * @param i int
	 */
	public void setPrimaryKey(int i) {
		primaryKey = i;
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		if(o == null) {
			return false;		
		}
		else if (o == this) {
			return true;
		}
		else if (o instanceof ConfigKey) {
			ConfigKey k = (ConfigKey)o;
			// The id is part of equality, so a key read back with a real id is not equal to the
			// same key built without one (-1).
			return (
				application.equals(k.application) &&
				logical.equals(k.logical) &&
				version == k.version &&
				base == k.base &&
				primaryKey == k.primaryKey);
		}
		else {
			return false;
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Assumes application and logical are non-null, as equals does; a key with a null name
		// throws NullPointerException here.
		return 	
			application.hashCode() ^
			logical.hashCode() ^
			version ^
			(base ? 0 : 1) ^
			primaryKey;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		 return new StringBuffer()
		 	.append("ConfigKey [primaryKey=<")
		 	.append(primaryKey)
		 	.append(">, application=<")
		 	.append(application)
		 	.append(">, logical=<")
		 	.append(logical)
		 	.append(">, version=<")
		 	.append(version)
		 	.append(">, base=<")
		 	.append(base)
		 	.append(">]")
		 	.toString();
	}
	
	/**
	 * converts the key to an URI
	 * @param application String
	 * @param logical String
	 * @param base boolean
	 * @param version int
	 * @param protocolType String
	 * @param table String
	 * @return URI
	 * @throws URISyntaxException
	 */
	public static URI toURI(
			String application, 
			String logical, 
			boolean base, 
			int version,
			String protocolType,
			String table) throws URISyntaxException {
		
		return toURI(-1, application, logical, base, version, protocolType, table);
				
	}
	
	
	/**
	 * @param primaryKey
	 * @param application
	 * @param logical
	 * @param base
	 * @param version
	 * @param protocolType
	 * @param table
	 * @return URI
	 * @throws URISyntaxException
	 */
	public static URI toURI(
		int primaryKey,
		String application, 
		String logical, 
		boolean base, 
		int version,
		String protocolType,
		String table) throws URISyntaxException {
			
		String query = "" ;

		// Zero and negative ids are left out of the query, so parseURI reads such a key back with
		// id -1.
		if (primaryKey > 0) {
			query = query + DbConstants.URI_PK + "=" + primaryKey + "&";
		}
					
		// Names and values are joined without escaping, so an application or logical name that
		// contains "&" or "=" is split wrongly by parseURI.
		query = query
			+ DbConstants.URI_APPLICATION + "=" + application + "&" 
			+ DbConstants.URI_LOGICAL + "=" + logical + "&"
			+ DbConstants.URI_VERSION + "=" + version + "&"
			+ DbConstants.URI_BASE + "=" + (base ? 1 : 0);
		
		// Example: application "A", logical "L", version 3, base true and table CONFIG give the
		// path "/CONFIG" and the query "application=A&logical=L&version=3&base=1".
		URI location = 
			new URI(protocolType, "", "/" + table, query, null);
		
		return location;
	}

	/**
	 *
	 * @param s URI
	 * @return ConfigKey
	 */
	public static ConfigKey parseURI(URI s) {
		String query = s.getQuery();
		// A URI with no query makes getQuery return null, and StringTokenizer then throws
		// NullPointerException.
		StringTokenizer st = new StringTokenizer(query, "&");
		String application = null;
		String logical = null;
		int version = -1;
		int base = -1;
		int primaryKey = -1;
		
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			String name = null;
			String value = null;
   			// A token without "=" leaves name null, so it matches no parameter and is skipped;
   			// unknown names are skipped as well.
   			int posEquals = token.indexOf("=");
   			if (posEquals >= 0) {
   				name = token.substring(0, posEquals);
   				value = token.substring(posEquals + 1);   				
   			}
						
			if (DbConstants.URI_APPLICATION.equals(name)) {
				application = value;
			}
			else if (DbConstants.URI_LOGICAL.equals(name)) {
				logical = value;
			}
			else if (DbConstants.URI_VERSION.equals(name)) {
				// A value that is not a number throws NumberFormatException here.
				version = Integer.parseInt(value);
			}
			else if (DbConstants.URI_BASE.equals(name)) {
				base = Integer.parseInt(value);
			}
			else if (DbConstants.URI_PK.equals(name)) {
				primaryKey = Integer.parseInt(value);
			}			
		}
		
		
		// -1 marks a missing version or base. An explicit version of -1 is therefore rejected too.
		// The id is optional.
		if (	(application == null)
			 ||	(logical == null)
			 ||	(version == -1)
			 ||	(base == -1)){
			throw new IllegalArgumentException("Cannot parse URI");
		}
		// Any base value other than 0 counts as true.
		return new ConfigKey(primaryKey, application, logical, version, base != 0);
	}

}
