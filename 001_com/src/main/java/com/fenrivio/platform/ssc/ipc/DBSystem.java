package com.fenrivio.platform.ssc.ipc;

/**
 * Database system type identifiers.
 * 
 *
 */
public final class DBSystem {
	/**
	 * RFC for JDBC
	 */
	public static final String SYSTEM_RFC = "rfc";

	/**
	 * JNDI DataSource
	 */
	public static final String SYSTEM_DATASOURCE = "datasource";
}
