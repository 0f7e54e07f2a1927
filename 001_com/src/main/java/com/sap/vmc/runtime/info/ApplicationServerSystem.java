package com.sap.vmc.runtime.info;

/**
 * The system the application server instance belongs to.
 */
public interface ApplicationServerSystem {

	String getSystemID();

	String getKernelRelease();

	/**
	 * Instances of the system; the one the code runs on comes from
	 * RuntimeInformation.getServerInfo.
	 */
	ApplicationServerInstance[] getInstances();
}
