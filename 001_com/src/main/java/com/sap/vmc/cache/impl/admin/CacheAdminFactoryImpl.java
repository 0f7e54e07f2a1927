package com.sap.vmc.cache.impl.admin;

import com.sap.vmc.application.admin.Activation;
import com.sap.vmc.application.admin.AppManager;
import com.sap.vmc.application.admin.AppManagerFactory;
import com.sap.vmc.cache.admin.CacheAdmin;
import com.sap.vmc.cache.admin.CacheAdminFactory;
import com.sap.vmc.cache.admin.Monitor;
import com.sap.vmc.cache.impl.CacheService;
import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.util.collection.SoftDataHashMap;

import java.util.Map;

/**
 * The factory implementation for CacheAdmin instances. This class contains
 * method for creating and discovering
 * CacheAdmin instances and the global cache monitor.
 */
public class CacheAdminFactoryImpl extends CacheAdminFactory {

	// the application manager, only available for engine type 1
	private static final AppManager appManager = SystemInfo.getEngineType() == SystemInfo.TYPE_DW ? AppManagerFactory
			.getInstance() : null;

	// the default identifier used when there is no current activation
	private static final String defaultContextId = "Default";

	// the adminInstanceCache for caching CacheAdmin objects
	private Map adminInstanceCache = new SoftDataHashMap();

	/**
	 * Returns the associated CacheAdmin for the calling thread.
	 * 
	 * @return the associated CacheAdmin object
	 */
	public synchronized CacheAdmin get() {
		// get current activation or null if there is no application manager
		Activation appContext = appManager != null ? appManager
				.getCurrentActivation() : null;
		// Without an application manager, or outside any activation, every caller shares the
		// CacheAdmin keyed by "Default".
		String appContextId = appContext == null ? defaultContextId
				: appContext.getId();
		return get(appContextId);
	}

	/**
	 * Returns the associated CacheAdmin for the application context identifier
	 * passed in.
	 * 
	 * @param appContextId
	 *                the application context identifier
	 * @return the associated CacheAdmin object for this context identifier
	 */
	public synchronized CacheAdmin get(String appContextId) {
		// The message names "appContext" although the parameter is appContextId; a null key is
		// rejected before it reaches the instance map.
		if (appContextId == null) {
			throw new NullPointerException(
					"The parameter \"appContext\" is null.");
		}
		// get a CacheAdmin object from the adminInstanceCache
		CacheAdmin retValue = (CacheAdmin) adminInstanceCache.get(appContextId);

		// Entries live in a SoftDataHashMap, so a cached admin may have been dropped; a miss
		// simply creates a new one for the same identifier.
		if (retValue != null) {
			return retValue;
		}
		// if no object exists in the adminInstanceCache, create a CacheAdmin
		// instance
		retValue = new CacheAdminImpl(appContextId);

		// place the instance into the adminInstanceCache
		adminInstanceCache.put(appContextId, retValue);

		// Lookup and insert run under the factory's lock, so two threads asking for the same
		// identifier get the same instance.
		return retValue;
	}

	/**
	 * Returns the global cache monitor summarising the overall cache statistics
	 * of all
	 * applications.
	 * 
	 * @return the global cache Monitor object
	 */
	public Monitor getGlobalCacheMonitor() {

		// The global monitor comes from the shared monitor, not from any per-application admin
		// held here.
		return CacheService.getSharedMonitor().getMonitor();
	}
}
