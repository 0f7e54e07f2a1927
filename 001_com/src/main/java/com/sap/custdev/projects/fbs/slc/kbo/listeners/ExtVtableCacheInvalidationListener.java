package com.sap.custdev.projects.fbs.slc.kbo.listeners;

import com.sap.custdev.projects.fbs.slc.kbo.util.JCSCacheUtil;
import com.sap.custdev.projects.fbs.slc.util.ServerUtil;
import com.sap.sce.kbrt.imp.kb_cache;
import com.sap.tc.logging.Location;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.InvalidationListener;

/**
 * Listener for the variant table cache; on eviction (policy 1) the cached index of the external
 * variant table of the given name is dropped, so it is read again from the database.
 */
public class ExtVtableCacheInvalidationListener implements InvalidationListener {

	private static final Location location = Location
			.getLocation(ExtVtableCacheInvalidationListener.class.getName());

	/**
	 * Not used.
	 */
	@Override
	public void invalidate(String key, Object object) {

	}

	@Override
	public void invalidate(String key, byte evictionPolicy) {

		// Only eviction policy 1 drops the cached table; every other policy leaves it in place.
		switch (evictionPolicy) {
		case 1:
			location.debugT("Cache Eviction policy initiated for variant table with Key : " + key);
			// When ServerUtil.isNWAS() holds, the variant table sits in the cache region's facade;
			// otherwise it sits in the cache reached through JCSCacheUtil.
			if (ServerUtil.isNWAS()) {
				CacheRegion region = CacheRegionFactory.getInstance().getCacheRegion(kb_cache.C_VARIANTTABLES);
				CacheFacade cacheFacade = region.getCacheFacade();
				// The entry is removed only when the key is present in the facade.
				if (cacheFacade.containsKey(key))
					cacheFacade.remove(key);
			} else {
				JCSCacheUtil.removeVariantTableFromCache(key);
			}
			break;

		}

	}

}
