/*
 * Forwards messages from user-defined functions to one logging handle named after the sce_user_fn
 * interface, at debug, info, warning or error level. Each method writes only when the passed
 * function is non-null, and the function is used for nothing else, so every function logs under
 * the same name.
 */
package com.sap.sce.user;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;

/**
 * Handles the access to the logging framework for user-defined functions
 * in a single class.
 */
public class sce_user_fn_logging {

	/** the logging instance */
	private final static ILoggingHandle logging =  
											LoggingServiceFactory.getLoggingHandle(sce_user_fn.class.getName());
	
	public void writeLogDebug(sce_user_fn function, String logMessage){
		if (function != null) {
			logging.debugT(logMessage);
		}
	}

	public void writeLogInfo(sce_user_fn function, String logMessage){
		if (function != null) {
			logging.infoT(logMessage);
		}
	}
	
	public void writeLogWarning(sce_user_fn function, String logMessage){
		if (function != null) {
			logging.warningT(logMessage);
		}
	}
	
	public void writeLogError(sce_user_fn function, String logMessage) {
		if (function != null) {
			logging.errorT(logMessage);
		}
	}
	
	/**
	 * Logs the throwable together with the message at error severity through traceThrowableT.
	 */
	public void writeLogError(sce_user_fn function, String logMessage, Throwable throwable){
		if (function != null) {
			logging.traceThrowableT(	logging.getSeverityError(), 
										logMessage, 
										throwable);
		}
	}
	
}
