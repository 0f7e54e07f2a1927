package com.sap.custdev.projects.fbs.slc.kbo.util;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.vmc.localization.ResourceException;
import com.sap.vmc.localization.ResourceManager;
import com.sap.vmc.localization.ResourceManagerFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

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
	 * One manager is kept per bundle name.
	 */
	private static final Map<String, ResourceManager> resManagers = new HashMap<String, ResourceManager>();

	public synchronized static ResourceManager get(String bundleName) {
		// After a failure no manager is kept for the name, and the next call tries again.
		ResourceManager resManager = resManagers.get(bundleName);
		if (resManager == null) {
			try {
				ResourceManagerFactory factory =
					ResourceManagerFactory.createFactory();
				resManager = factory.get(bundleName);
				resManagers.put(bundleName, resManager);
			} catch (ResourceException ex) {
				// The failure is only logged, so callers get null and must handle it.
				logging.throwing(ex);
			}
		}
		return resManager;
	}

}
