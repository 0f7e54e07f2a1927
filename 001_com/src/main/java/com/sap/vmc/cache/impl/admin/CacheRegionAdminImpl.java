package com.sap.vmc.cache.impl.admin;

import com.sap.vmc.cache.CacheFacade;
import com.sap.vmc.cache.admin.CacheRegionAdmin;
import com.sap.vmc.cache.admin.Monitor;
import com.sap.vmc.cache.admin.RegionConfiguration;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.QuotaLevel;
import com.sap.vmc.cache.core.RegionConfigurationInfo;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.impl.CacheRegionImpl;
import com.sap.vmc.cache.impl.MonitorImpl;
import com.sap.vmc.cache.impl.RequestMonitor;
import com.sap.vmc.cache.impl.SharedRegionMonitor;
import com.sap.vmc.cache.impl.config.ConfigurationStore;
import com.sap.vmc.cache.impl.spi.policy.HeuristicLruEvictionPolicy;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * The <code>CacheRegionAdminImpl</code> class represents an administrative
 * object representing a cache region.
 */
public class CacheRegionAdminImpl extends CacheRegionImpl implements
		CacheRegionAdmin {

	// location of cacheRegionAdminImpl
	private static final Location loc = Location
			.getLocation(CacheRegionAdminImpl.class);

	// the object's creation time stamp
	private long timeStamp;

	/**
	 * Creates a CacheRegionAdminImpl object.
	 * 
	 * @param name
	 *                the region name of the cache region
	 * @param store
	 *                the associated store
	 * @param timeStamp
	 *                the creation time stamp for this object
	 */
	public CacheRegionAdminImpl(String name, ConfigurationStore store,
			long timeStamp) throws PluginException {
		super(name, store);
		this.timeStamp = timeStamp;
	}

	/**
	 * Returns the region's configuration.
	 * 
	 * @return the cache region's configuration
	 */
	public RegionConfiguration getRegionConfiguration() {
		// The second argument is passed as true on both configuration lookups in this class.
		RegionConfiguration regConf = configStore
				.getRegionConfiguration(name, true);
		return regConf;
	}

	/**
	 * Returns the region's element configuration.
	 * 
	 * @return the cache region's element configuration
	 */
	public ElementConfiguration getElementConfiguration() {
		ElementConfiguration elmConf = configStore
				.getGroupConfiguration(name, true);
		return elmConf;
	}

	/**
	 * Returns the object's creation time stamp.
	 * 
	 * @return the creation time stamp of this object
	 */
	public long getCreationTimeStamp() {
		return timeStamp;
	}

	/**
	 * Evicts a data object.
	 * 
	 * @return true if an element was evicted, false if there was no candidate
	 */
	public boolean evict() {
		// A null key from the policy means there is no candidate; nothing is removed and false is
		// returned.
		String key = evictionPolicy.choose();
		if (key == null) {
			return false;
		}
		CacheFacade facade = getCacheFacade();
		// Removal goes through the facade rather than straight to storage.
		facade.remove(key);
		return true;
	}

	/**
	 * Returns the cache
	 * region's priority value.
	 * 
	 * @return the cache region's priority value
	 */
	public long getPriority() {
		// get region configuration
		RegionConfiguration regConf = getRegionConfiguration();

		// get regions priority
		long prio = regConf.getRegionPriority().getPriority() + 1;
		// Priority is (region priority + 1) times the last-used time, so a region priority of 0
		// still counts. For example, priority 2 and last-used time 1000 give 3000.
		prio *= evictionPolicy.getLastUsedTime();

		return prio;
	}

	/**
	 * Returns the byte size of the region content plus the storage's
	 * administrative size.
	 * 
	 * @return the size in bytes
	 */
	public int getSize() {
		// Content size comes from the eviction policy, while administrative overhead comes from
		// the storage plugin.
		return evictionPolicy.getSize() + storagePlugin.getAdminSize();
	}

	/**
	 * Returns whether the region is empty.
	 * 
	 * @return true (empty), false (not empty)
	 */
	public boolean isEmpty() {
		return storagePlugin.isEmpty();
	}

	/**
	 * Returns the number of elements in the cache region.
	 * 
	 * @return no of cache entries
	 */
	public int getCount() {
		return evictionPolicy.getCount();
	}

	/**
	 * Returns the meta data of this cache region.
	 * 
	 * @return the meta data object
	 */
	public ConfigurationStore.RegionMetaData getRegionMetaData() {
		return configStore.getRegionMetaData(name);
	}

	/**
	 * Evicts elements if the size or count limit of the region has been
	 * reached.
	 * If all elements with their elapsed ttl values need to be removed, this
	 * method should be invoked
	 * even if the size and count limit of the region has not yet been reached.
	 * Furthermore, if the threshold
	 * of a region has reached the "start of eviction limit" (size and/or count
	 * limit), this method
	 * should also be invoked to release memory at a very early stage and to
	 * avoid running into out of
	 * memory exceptions.
	 */
	public void checkEviction() {

		boolean beDebug = loc.beDebug();
		if (beDebug) {
			loc.debugT("Check eviction in cache region \"{0}\".", Args.set(name));
		}
		CacheFacade facade = getCacheFacade();
		RegionConfigurationInfo regInfo = this.getRegionConfigurationInfo();
		int startOfEvictionSizeLimit = regInfo
				.getSizeQuota(QuotaLevel.START_OF_EVICTION_LIMIT);
		int startOfEvictionCountLimit = regInfo
				.getCountQuota(QuotaLevel.START_OF_EVICTION_LIMIT);
		Set oldElements = null;
		// Only an exact HeuristicLruEvictionPolicy gets the update pass; a subclass fails this
		// class equality check and skips straight to the limit loop.
		if (evictionPolicy.getClass().equals(HeuristicLruEvictionPolicy.class)) {
			// The set is created only when a limit is already exceeded, so update() receives null
			// otherwise and then has nowhere to report old elements.
			if (this.getSize() > startOfEvictionSizeLimit
					|| this.getCount() > startOfEvictionCountLimit) {
				oldElements = new HashSet();
			}
			long start = 0, end = 0;
			if (beDebug) {
				start = System.currentTimeMillis();
			}
			Set keySet = ((HeuristicLruEvictionPolicy) evictionPolicy)
					.update(oldElements);
			if (beDebug) {
				end = System.currentTimeMillis();
				loc.debugT("Duration of update operation: {0}.", Args
						.set((end - start)));
				loc.debugT("Remove elements whose ttl or eviction time has elapsed: {0}.", Args
						.set(keySet.toString()));
				loc.debugT("Old elements are: {0}.", (oldElements != null ? Args
						.set(oldElements.toString()) : null));
			}
			// Elements whose ttl or eviction time has elapsed are removed first, so the limit
			// check below sees the reduced size and count.
			facade.remove(keySet);
		}
		// Size and count are checked again after the ttl pass, because that pass may already have
		// brought the region under both limits.
		if (this.getSize() > startOfEvictionSizeLimit
				|| this.getCount() > startOfEvictionCountLimit) {
			// Old elements reported by update() are evicted first; once they run out, the policy
			// chooses further candidates.
			Iterator it = (oldElements != null ? oldElements.iterator() : null);
			do {
				String key = (it != null && it.hasNext() ? (String) it.next()
						: evictionPolicy.choose());
				if (loc.beDebug()) {
					loc.debugT("Chosen eviction candidate for region \"{0}\" is key \"{1}\"", Args.set(name, key));
				}
				// A null key means there is nothing left to evict, which stops the loop even if a
				// limit is still exceeded.
				if (key == null) {
					break;
				}
				facade.remove(key);
			} while (evictionPolicy.getSize() > startOfEvictionSizeLimit
					|| evictionPolicy.getCount() > startOfEvictionCountLimit);
		}
		// Unlike the other debug messages here, this one is not guarded by beDebug.
		loc.debugT("Finished eviction check in cache region \"{0}\".", Args.set(name));
	}

	/**
	 * Returns the cache monitor of this cache region. First a new monitor
	 * object is
	 * created, then all shared monitors of this region are fetched from the
	 * config
	 * store and aggregated into the new monitor. The current cache region
	 * monitor is
	 * not modified.
	 * 
	 * @return the cache region monitor
	 */
	public Monitor getMonitor() {
		// A fresh MonitorImpl is filled each time, so the region's own monitor is left unchanged.
		return takeMonitorSnapshot(new MonitorImpl());
	}

	/**
	 * Returns the {@linkplain RequestMonitor}.
	 * 
	 * @return the Requestmonitor
	 */
	public RequestMonitor getRequestMonitor() {
		return super.getRequestMonitor();
	}

	/**
	 * Takes a snapshot of the shared monitors of this region and adds monitor
	 * data to the
	 * passed input monitor.
	 * 
	 * @param monitor
	 *                the input monitor object to which a snapshot of the shared
	 *                monitors should
	 *                be added
	 * @return the resulting monitor
	 */
	private Monitor takeMonitorSnapshot(MonitorImpl monitor) {
		List sharedMonitorList = configStore.getSharedMonitors(name);
		ListIterator it = sharedMonitorList.listIterator();
		SharedRegionMonitor sharedMonitor;
		Monitor delta;
		while (it.hasNext() == true) {
			sharedMonitor = (SharedRegionMonitor) it.next();
			// add monitors
			delta = sharedMonitor.getMonitor();
			// A shared monitor with no data is logged and skipped, so the snapshot sums only the
			// monitors that are present.
			if (delta == null) {
				loc
						.debugT("At least one delta monitor for region "
								+ name + " is null");
				continue;
			}
			// Six counters are added up; the current cache size is not summed here.
			monitor.incrementTotalNumberOfGets(delta.getTotalNumberOfGets());
			monitor.incrementSuccessfulNumberOfGets(delta
					.getSuccessfulNumberOfGets());
			monitor.incrementNumberOfOnPutEvictions(delta
					.getNumberOfOnPutEvictions());
			monitor.incrementNumberOfBackgroundEvictions(delta
					.getNumberOfBackgroundEvictions());
			monitor.incrementSizeOfOnPutEvictions(delta
					.getSizeOfOnPutEvictions());
			monitor.incrementSizeOfBackgroundEvictions(delta
					.getSizeOfBackgroundEvictions());
		}
		return monitor;
	}
}
