package com.sap.vmc.background;

import java.util.Properties;

/**
 * A job step: the class that is run and its properties.
 */
public interface JobStepInfo {

	/**
	 * getProperties may give null, so callers must check before reading it.
	 */
	String getClassName();

	/**
	 * @return the properties, or null
	 */
	Properties getProperties();
}
