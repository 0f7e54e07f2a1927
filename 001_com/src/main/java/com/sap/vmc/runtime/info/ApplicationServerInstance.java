package com.sap.vmc.runtime.info;

/**
 * The application server instance the code runs on.
 */
public interface ApplicationServerInstance {

	String getHostname();

	String getInstanceNumber();

	String getInstanceName();

	String getGatewayServiceName();

	String getOperatingSystemName();

	/**
	 * The codepage as a number; the two methods below give the character set and encoding as
	 * names.
	 */
	int getCodepageNumber();

	String getCharacterSetName();

	String getEncodingName();
}
