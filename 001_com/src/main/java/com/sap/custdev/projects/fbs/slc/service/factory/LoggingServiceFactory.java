/*
 * Hands out logging handles as new SLF4JWrapper objects named by the service string; the public
 * method delegates to a private one that returns the concrete wrapper type.
 */
package com.sap.custdev.projects.fbs.slc.service.factory;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.ejb.service.impl.SLF4JWrapper;

public class LoggingServiceFactory {
	
	public static ILoggingHandle getLoggingHandle(String service){
		return getLoggingHandleIMCPatch(service);
	}
	
	private static SLF4JWrapper getLoggingHandleIMCPatch(String service){		
		return new SLF4JWrapper(service); 
	}
}
