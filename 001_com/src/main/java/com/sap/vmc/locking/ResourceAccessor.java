/*
 * Lazily creates and caches one message resource manager for the locking message class, which the
 * locking exceptions hand to their base class; the bundle and message class names also feed the
 * factories' logging.
 */
package com.sap.vmc.locking;

import com.sap.vmc.internationalization.MessageResourceManager;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.ResourceManagerFactory;
import com.sap.vmc.logging.Location;

public abstract class ResourceAccessor {

	private final static Location location = Location.getLocation (ResourceAccessor.class);
	
	private final static String RESOURCE_BUNDLE_NAME  = "com.sap.vmc.locking.LockingResourceBundle";
	private final static String MESSAGE_CLASS_NAME  = "SVMCRT_LOCKING";
	
	private static MessageResourceManager resManager = null;

	public static synchronized MessageResourceManager get() {

		// Synchronization keeps this check-and-create to a single manager; on ResourceException
		// the failure is only traced, null is returned, and the next call tries again because the
		// field stays null.
		if ( resManager == null ) {
			try {
				final ResourceManagerFactory factory= ResourceManagerFactory.createFactory();
				resManager = factory.getMessageResourceManager(getMessageClassName());
			} catch (ResourceException ex) {
				location.traceThrowableT(500,
										 "Retrieval of resource manager failed for message class \""+getMessageClassName()+"\".", ex);
			}
		}
		return resManager;
	}

	public static String getResourceBundleName() {
		return RESOURCE_BUNDLE_NAME;
	}

	public static String getMessageClassName() {
		return MESSAGE_CLASS_NAME;
	}

}
