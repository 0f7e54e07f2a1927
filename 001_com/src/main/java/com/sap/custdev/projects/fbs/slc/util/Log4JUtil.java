/*
 * Loads log4j settings from a classpath XML file at most once per class loader, guarded by a
 * static flag.
 */
package com.sap.custdev.projects.fbs.slc.util;

import org.apache.log4j.xml.DOMConfigurator;

public class Log4JUtil {

	private static boolean initDone = false;

	private static final String log4jLocation = "/com/sap/cd/ipc/resources/log4j.xml";

	public static void initialize(){
		if (!initDone){
			try {
				DOMConfigurator.configure(Log4JUtil.class
						.getResource(log4jLocation));
			} catch (Exception e) {
				
			}
			// Set even when configure throws, so a failed load is not retried.
			initDone = true;
		}
	}
}
