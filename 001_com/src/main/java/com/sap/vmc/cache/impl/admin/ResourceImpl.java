package com.sap.vmc.cache.impl.admin;

import com.sap.vmc.cache.admin.CacheAdmin;
import com.sap.vmc.cache.admin.CacheAdminFactory;
import com.sap.vmc.core.internal.Reclaimable;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

import java.io.Serializable;

/**
 * Resource implementation that handles reclaim of an application's cache
 * configuration.
 */
public class ResourceImpl implements Reclaimable, Serializable {

	// the domain of cache
	private static final SharingDomain domain = SharingDomain.getRootSharingDomain().getSharingDomain("vmc").getSharingDomain("cache");

	// name of the global configuration lock
	private static final String CONF_LOCK_NAME = "ConfLock";

	// application context id
	private String appContextId;
	
	/**
	 * Creates a resource instance with the application context Id
	 * @param appContextId the application id
	 */
	public ResourceImpl(String appContextId) {
		// The id is later used to look up the CacheAdmin whose configuration is removed.
		this.appContextId = appContextId;
	}

	/**
	 * Removes the applications configurations from config stores.
	 */
	public void reclaim() {

		// Acquire the global configuration
		// lock to forbid any further configuration
		// changes.
		final SharedLock globalConfLock = domain
				.getSharedLock(CONF_LOCK_NAME);
		// The configuration is removed under the same global configuration lock that the clean-up
		// job holds, so neither can see a half-removed configuration.
		globalConfLock.executeLocked(new Runnable() {
			public void run() {
				// The factory's get() creates an admin for this id if none is cached, so removal
				// always has an instance to act on.
				CacheAdmin cacheAdmin = CacheAdminFactory.createFactory().get(
						appContextId);
				cacheAdmin.removeConfiguration();
			}
		});
	}
}
