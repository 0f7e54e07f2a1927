/*
 * Defines string constants for hierarchical log category paths under System, Applications and
 * Performance; System has database, server, network and security children.
 */
package com.sap.custdev.projects.fbs.slc.logging;

public class Category {

	public static final String SYSTEM = "/System";
    public static final String SYS_DATABASE = "/System/Database";
    public static final String SYS_SERVER = "/System/Server";
    public static final String SYS_NETWORK = "/System/Network";
    public static final String SYS_SECURITY = "/System/Security";
    public static final String APPLICATIONS = "/Applications";
    public static final String PERFORMANCE = "/Performance";

}
