/*
 * Sends messages at debug, info, warning or error level through one static handle shared by all
 * callers. Each non-null caller overwrites that field, so a later call with a null caller logs
 * under the name the last non-null caller set, which at first is this class's name.
 */
package com.sap.sce.user;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;

/**
 * Handles the access to the logging framework in a single class.
 * A non-null caller selects the logging handle by its name.
 */
public class user_logging {

	/** the logging instance */
	private static ILoggingHandle logging =  LoggingServiceFactory.getLoggingHandle(user_logging.class.getName());
	
	public static void writeLogDebug(Object caller, String logMessage){
		if (caller != null) {
			// The cast means a caller that is not a String throws ClassCastException before
			// anything is logged.
			logging =  LoggingServiceFactory.getLoggingHandle((String)caller);
		}
		logging.debugT(logMessage);
	}

	public static void writeLogInfo(Object caller, String logMessage){
		if (caller != null) {
			logging =  LoggingServiceFactory.getLoggingHandle((String)caller);
		}
		logging.infoT(logMessage);
	}
	
	public static void writeLogWarning(Object caller, String logMessage){
		if (caller != null) {
			logging =  LoggingServiceFactory.getLoggingHandle((String)caller);
		}
		logging.warningT(logMessage);
	}
	
	public static void writeLogError(Object caller, String logMessage) {
		if (caller != null) {
			logging =  LoggingServiceFactory.getLoggingHandle((String)caller);
		}
		logging.errorT(logMessage);
	}
	
	/**
	 * Passes the throwable with error severity, in the same way as the sibling class for
	 * user-defined functions.
	 */
	public static void writeLogError(Object caller, String logMessage, Throwable throwable){
		if (caller != null) {
			logging =  LoggingServiceFactory.getLoggingHandle((String)caller);
		}
		logging.traceThrowableT(	logging.getSeverityError(), 
										logMessage, 
										throwable);
	}
	
}
