/*
 * Creates a logging handle for a class name, choosing LocationWrapper when ServerUtil.isNWAS is
 * true and Log4JWrapper otherwise; the Class overload uses the class name.
 */
package com.sap.custdev.projects.fbs.slc.logging;

import com.sap.custdev.projects.fbs.slc.logging.impl.LocationWrapper;
import com.sap.custdev.projects.fbs.slc.logging.impl.Log4JWrapper;

public class LoggingServiceFactory {

	public static ILoggingHandle getLoggingHandle(String clssName) {
		
		if(ServerUtil.isNWAS())
			return new LocationWrapper(clssName);
		else{
			return new Log4JWrapper(clssName);
		}
	}

	public static ILoggingHandle getLoggingHandle(Class  clss) {
		String className=clss.getName();
		return getLoggingHandle(className);
	}
}
