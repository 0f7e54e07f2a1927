package com.sap.vmc.runtime.info;

import java.util.Properties;

/**
 * The running application: its type (see SystemInfo.APPL_TYPE_*), name, execution type and
 * caller.
 */
public interface ApplicationExecution {

	/**
	 * One of the SystemInfo.APPL_TYPE_* values, as the interface comment says.
	 */
	int getApplicationType();

	String getApplicationName();

	int getExecutionType();

	Properties getCallerInformation();
}
