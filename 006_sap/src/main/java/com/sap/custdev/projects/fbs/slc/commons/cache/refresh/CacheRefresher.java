package com.sap.custdev.projects.fbs.slc.commons.cache.refresh;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

import java.util.List;

/**
 * Allows to update items of a given cache region.
 *
 *
 */
public class CacheRefresher {

	/**
	 * Location handle for logging.
	 */
	private final static ILoggingHandle location = LoggingServiceFactory
			.getLoggingHandle(CacheRefresher.class);
	
	/**
	 * Refreshes the cache region by replacing data items by the given changes from the data list.
	 * Triggers this command asynchronously by starting a separate thread.
	 * @param region the name of the region to be refreshed.
	 * @param data a list of key-value pairs of the cached items to be refreshed.
	 * @see CacheRefreshItem
	 */
    public static void cacheRefresh(String region, List<CacheRefreshItem> data) {
        // Returns as soon as the thread starts; the cache may still hold old values when this
        // method returns.
        location.debugT("refreshing region "+region);
        // Trigger the regional refreshment of the cache asynchronously by a
        // separate thread.
        CacheRefresherThread refresher = new CacheRefresherThread(region, data, null);
        refresher.start();
    }

    /**
     * Removes only the listed keys, asynchronously; passing a null list would instead clear the
     * whole region.
     */
    public static void removeFromCache(String region, List<String> keys) {
        location.debugT("removing item list from region "+region);
        // Trigger the regional removal of the given keys asynchronously by a
        // separate thread.
        CacheRefresherThread refresher = new CacheRefresherThread(region, null, keys);
        refresher.start();
    }

    /**
     * Passing null for both data and keys is what tells the thread to empty the entire region.
     */
    public static void removeFromCache(String region) {
        location.debugT("removing all items in region "+region);
        // Trigger the regional removal of all items asynchronously by a
        // separate thread.
        CacheRefresherThread refresher = new CacheRefresherThread(region, null, null);
        refresher.start();
    }
}
