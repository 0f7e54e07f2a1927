package com.sap.custdev.projects.fbs.slc.cfg.exception;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.vmc.localization.ResourceException;
import com.sap.vmc.localization.ResourceManager;
import com.sap.vmc.localization.ResourceManagerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to get the resource manager of a bundle. Each
 * instance is created lazily on first use.
 */
public class ResourceAccessor {

	private static final ILoggingHandle location = LoggingServiceFactory.getLoggingHandle(ResourceAccessor.class);
	private static final Map<String, ResourceManager> resManagers = new HashMap<String, ResourceManager>();

	/**
	 * Delivers the resource manager for localization that can be used for text
	 * retrieval.
	 * 
	 * @param bundleName
	 *            the name of the resource bundle from which the texts have to
	 *            be retrieved. The text retrieval is delegated to a
	 *            #ResourceMananager# instance.
	 * @return the resource manager to be used for text support in e.g.
	 *         exception instances. If the resource manager cannot be retrieved
	 *         <code>null</code> is returned.
	 */
	public synchronized static ResourceManager get(String bundleName) {
		// One manager is built and cached per bundle name. A failed creation caches none, so the
		// next call tries again.
		ResourceManager resManager = resManagers.get(bundleName);
		if (resManager == null) {
			try {
				ResourceManagerFactory factory = ResourceManagerFactory.createFactory();
				resManager = factory.get(bundleName);
				resManagers.put(bundleName, resManager);
			} catch (ResourceException ex) {
				// The exception is logged, not rethrown, so callers must handle a null return.
				location.throwing(ex);
			}
		}
		return resManager;
	}
}
