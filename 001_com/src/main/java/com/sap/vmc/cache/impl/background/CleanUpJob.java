package com.sap.vmc.cache.impl.background;

import com.sap.vmc.application.admin.Activation;
import com.sap.vmc.application.admin.AppManager;
import com.sap.vmc.application.admin.AppManagerFactory;
import com.sap.vmc.autojava.JobStep;
import com.sap.vmc.autojava.exception.AutoJavaException;
import com.sap.vmc.cache.admin.CacheAdmin;
import com.sap.vmc.cache.admin.CacheAdminFactory;
import com.sap.vmc.cache.admin.CacheRegionAdmin;
import com.sap.vmc.cache.admin.Monitor;
import com.sap.vmc.cache.impl.CacheService;
import com.sap.vmc.cache.impl.RequestMonitor;
import com.sap.vmc.cache.impl.SharedMonitor;
import com.sap.vmc.cache.impl.spi.GlobalEvictionPolicy;
import com.sap.vmc.cache.impl.spi.GlobalEvictionPolicyFactory;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Job step that resets the monitors, checks eviction in all cache regions,
 * runs the global eviction check and updates the shared monitor.
 */
public class CleanUpJob implements JobStep {

	// the location of this job
	private Location loc = Location.getLocation(CleanUpJob.class);

	// the domain of cache
	private static final SharingDomain domain = SharingDomain.getRootSharingDomain().getSharingDomain("vmc").getSharingDomain("cache");

	// name of the global configuration lock
	private static final String CONF_LOCK_NAME = "ConfLock";

	// the cache admin factory
	private static final CacheAdminFactory cacheAdminFactory = CacheAdminFactory
			.createFactory();

	// the application manager
	private static final AppManager appManager = AppManagerFactory
			.getInstance();

	// the global eviction policy.
	private static final GlobalEvictionPolicy globalPolicy = GlobalEvictionPolicyFactory
			.get();

	public void execute(Map globalJobData, Properties props)
			throws AutoJavaException {

		boolean beDebug = loc.beDebug();
		long startTime = 0, endTime = 0;
		if (beDebug) {
			startTime = System.currentTimeMillis();
			loc.debugT("The cache clean-up has been started.");
		}
		// The request monitor is reset before the region monitors, and its state stays 1 until the
		// end of the run. Execution never reaches the reset to 0 if a step throws.
		final RequestMonitor monitor = CacheService.getRequestMonitor();
		monitor.reset();

		// reset the monitors of all applications
		Enumeration e = appManager.enumActivations(true);
		Activation activation;

		while (e.hasMoreElements() == true) {
			activation = (Activation) e.nextElement();
			CacheService.resetRegionMonitors(activation.getId());
		}

		// set monitor state to clean-up
		monitor.setState(1);

		// Acquire the global configuration
		// lock to forbid any further configuration
		// changes.
		final SharedLock globalConfLock = domain
				.getSharedLock(CONF_LOCK_NAME);
		// Region eviction and the global eviction check both run inside the configuration lock, so
		// configurations cannot change while elements are being evicted.
		globalConfLock.executeLocked(new Runnable() {
			public void run() {
				// check the regions and remove elements if necessary
				checkRegions();

				// run the global eviction check
				globalPolicy.checkEviction(true);
			}
		});

		// update the shared monitor by the value of the request monitor
		SharedMonitor sharedMonitor = CacheService.getSharedMonitor();
		// The shared monitor is updated only after eviction, so it includes this run's background
		// evictions.
		sharedMonitor.update(monitor);

		// update cache region monitors
		CacheService.updateRegionMonitors();

		if (beDebug) {
			Monitor monitorStat = sharedMonitor.getMonitor();
			StringBuffer buffer = new StringBuffer();
			buffer.append("Cache Statistic:\n");
			buffer.append("\ttotalNumberOfGets=");
			buffer.append(monitorStat.getTotalNumberOfGets());
			buffer.append("\n\tsuccessfulNumberOfGets=");
			buffer.append(monitorStat.getSuccessfulNumberOfGets());
			buffer.append("\n\tnumberOfOnPutEvictions=");
			buffer.append(monitorStat.getNumberOfOnPutEvictions());
			buffer.append("\n\tsizeOfOnPutEviction=");
			buffer.append(monitorStat.getSizeOfOnPutEvictions());
			buffer.append("\n\tnumberOfBackgroundEvictions=");
			buffer.append(monitorStat.getNumberOfBackgroundEvictions());
			buffer.append("\n\tsizeOfBackgroundEvictions=");
			buffer.append(monitorStat.getSizeOfBackgroundEvictions());
			buffer.append("\n\toverallSize=");
			buffer.append(monitorStat.getCurrentCacheSize());
			loc.debugT(buffer.substring(0));
			endTime = System.currentTimeMillis();
			loc.debugT("The cache clean-up has finished successfully.");
			loc.debugT("The duration of cache clean-up job was {0} milliseconds.", Args
					.set((endTime - startTime)));
		}

		// reset monitor state
		monitor.setState(0);
	}

	/**
	 * Checks the eviction in all cache regions of all applications.
	 */
	private void checkRegions() {
		loc.debugT("Check all cache regions for eviction.");

		Iterator itRegions;
		// This local appManager shadows the static field with a fresh lookup.
		AppManager appManager = AppManagerFactory.getInstance();
		Enumeration e = appManager.enumActivations(true);
		Activation activation = null;
		CacheAdmin cacheAdmin = null;
		CacheRegionAdmin region = null;

		while (e.hasMoreElements()) {
			activation = (Activation) e.nextElement();
			String actId = activation.getId();
			// The factory creates an admin for an activation that has none, so every enumerated
			// activation gets checked.
			cacheAdmin = cacheAdminFactory.get(actId);
			itRegions = cacheAdmin.iterateRegions(true);

			while (itRegions.hasNext()) {
				region = (CacheRegionAdmin) itRegions.next();
				// A region's checkEviction() may stop early when its policy offers no candidate,
				// so a region can still be above its limits after this call.
				region.checkEviction();
			}
		}
		loc.debugT("Finished checking all cache regions for eviction.");
	}

}
