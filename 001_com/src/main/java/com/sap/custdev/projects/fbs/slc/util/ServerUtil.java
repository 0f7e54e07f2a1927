package com.sap.custdev.projects.fbs.slc.util;

/**
 * This class is used to identify whether application is running on 
 * Server or local and it takes care of Server dependencies.
 */

public class ServerUtil {
	
	/**
	 * String variable to store System property
	 */
	private static final String JVM_SYSTEM_PROPERTY = "java.vm.vendor";
	
	/**
	 * String variable to store Vendor name
	 */
	private static final String Netweaver_JVM_Vendor = "SAP AG";
	
	/**
	 * This function returns true if application is
	 * running in netweaver server else false.
	 * 
	 * @return boolean
	 */
	public static boolean isNWAS (){
		
		/**
		 * Default return value.
		 */
		boolean retValue = false;
		
		String jvmVendorName	= System.getProperty(JVM_SYSTEM_PROPERTY);
		
		// An unset or empty vendor property counts as running on NetWeaver, as does a vendor name
		// equal to "SAP AG" ignoring case.
		if (jvmVendorName == null
			|| jvmVendorName.equalsIgnoreCase("")
			|| jvmVendorName.equalsIgnoreCase(Netweaver_JVM_Vendor)) {
			retValue = true;
		}
		
		return retValue;
		
	}
	

}
