package com.sap.vmc.config.persistence.db;

/**
 * Names of the query parameters used in configuration URIs.
 */
public class DbConstants {
    
    /**
     * These names are the query keys written by ConfigKey.toURI and read by parseURI.
     */
    public static final String URI_LOGICAL = "logical";
    public static final String URI_APPLICATION = "application";
	public static final String URI_VERSION = "version";
	public static final String URI_BASE = "base";
	public static final String URI_PK = "id";
	
}
