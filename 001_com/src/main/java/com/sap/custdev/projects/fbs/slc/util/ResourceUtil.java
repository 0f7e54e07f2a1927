package com.sap.custdev.projects.fbs.slc.util;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.monitor.IMonitor;
import com.sap.custdev.projects.fbs.slc.monitor.MonitoringResource;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

/**
 * Assembles resource files for the application 
 */
public class ResourceUtil {
    /**
	 * Trace location for this class.
	 */
	private static Location location = Location.getLocation(ResourceUtil.class);

	/**
	 * Loads the property resource bundle with the given name.
	 */
	public synchronized static PropertyResourceBundle getPropertyBundle(String bundleName) throws IpcCommandException {
		PropertyResourceBundle resBundle = null;
		if (resBundle == null) {
			try {
				// The cast assumes a properties-backed bundle; a class-based bundle would raise
				// ClassCastException here, which is not caught. The bundle is looked up for the
				// default locale.
				resBundle = (PropertyResourceBundle) PropertyResourceBundle.getBundle(bundleName);
			} catch (MissingResourceException ex) {
				location.traceThrowableT(Severity.ERROR, "Resource bundle for configuration factory is missing : " + bundleName, ex);
				// The failure is traced with its cause, then raised as IpcCommandException
				// carrying only the message.
				throw new IpcCommandException("Resource bundle for configuration factory is missing :" + bundleName);
			}
		}
		return resBundle;
	}

	/**
	 * Method used to get implementation class for MonitoringResource
	 * @return IMonitor interface
     */
    public static IMonitor getMonitoringResource (){
    	// Each call builds a new MonitoringResource; no instance is shared between callers.
    	return new MonitoringResource();
    }
}
