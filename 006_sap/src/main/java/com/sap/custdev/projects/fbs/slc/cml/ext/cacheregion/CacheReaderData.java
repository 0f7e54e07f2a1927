package com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion;

import java.util.Properties;

/**
 * Helper class for grouping cache reader specific data from a SAP cache configuration.
 *  
 */
public class CacheReaderData {
	private String name; // cache reader name
	private String className; // cache reader implementation class name
	/**
	 * Null when the plugin node has no properties under init_parameters.
	 */
	private Properties props; // cache reader initialization properties
	private String appName; // name of configuration application
	private String logicalName; // name of configuration logical name
	
	public CacheReaderData(String name, String className, Properties props,
	                       String appName, String logicalName) {
		this.name = name;
		this.className = className;
		this.props = props;
		this.appName = appName;
		this.logicalName = logicalName;
	}	
	
	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}

	public Properties getProps() {
		return props;
	}

	public String getAppName() {
		return appName;
	}

	public String getLogicalName() {
		return logicalName;
	}


}
