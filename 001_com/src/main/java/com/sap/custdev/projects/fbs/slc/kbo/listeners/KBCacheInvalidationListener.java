/*
 * Removes a knowledge base object entry from the cache region "/AP/CFG/KnowledgebaseObject" and
 * from the latest product KB map when the cache reports an eviction, and ignores every other
 * invalidation callback.
 */
package com.sap.custdev.projects.fbs.slc.kbo.listeners;

import com.sap.custdev.projects.fbs.slc.kbo.util.KBOCache;
import com.sap.tc.logging.Location;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.InvalidationListener;

public class KBCacheInvalidationListener implements InvalidationListener {

	private static final Location location = Location
			.getLocation(KBCacheInvalidationListener.class.getName());

	/**
	 * Not used.
	 * 
	 */
	@Override
	public void invalidate(String key, Object object) {

	}

	/**
	 * On eviction (event 1) the given key is removed from the knowledge base
	 * object cache and from the latest product KB map.
	 */
	@Override
	public void invalidate(String key, byte evictionPolicy) {

		switch (evictionPolicy) {
		case 1:
			location.debugT(
					"Cache Eviction policy initiated for KB_DESC with Key : "
							+ key);
			CacheRegionFactory factory = CacheRegionFactory.getInstance();
			CacheRegion region = factory.getCacheRegion("/AP/CFG/KnowledgebaseObject");
			CacheFacade cacheFacade = region.getCacheFacade();

			// The containsKey check means remove is called only for a key the region still holds.
			if (cacheFacade.containsKey(key))
				cacheFacade.remove(key);

			// This runs whether or not the region held the key, so the latest product KB map is
			// cleaned up even after the region entry is gone.
			KBOCache.removeFromProductKBLatest(key);

			break;

		}

	}

}
