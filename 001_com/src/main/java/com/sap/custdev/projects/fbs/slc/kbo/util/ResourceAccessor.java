package com.sap.custdev.projects.fbs.slc.kbo.util;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.vmc.localization.ResourceException;
import com.sap.vmc.localization.ResourceManager;
import com.sap.vmc.localization.ResourceManagerFactory;

import java.io.Serializable;

/**
 * Resource accessor utility class for wrapping access to resource
 * manager factory and instance. In this way each class can access
 * their own associated resource without having to carry a resource
 * manager instance with them.
 */
public class ResourceAccessor implements Serializable {
	public static final String COMP_Resource_Accessor = ResourceAccessor.class.getName();
	 private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(COMP_Resource_Accessor);
	/**
	 * A single manager is shared by every caller, whatever bundle name is asked for.
	 */
	private static ResourceManager resManager = null;

	public synchronized static ResourceManager get(String bundleName) {
		// Only the first successful call's bundle name counts; after a failure the field stays
		// null and the next call tries again.
		if (resManager == null) {
			try {
				ResourceManagerFactory factory =
					ResourceManagerFactory.createFactory();
				resManager = factory.get(bundleName);
			} catch (ResourceException ex) {
				// The failure is only logged, so callers get null and must handle it.
				logging.throwing(ex);
			}
		}
		return resManager;
	}

}
