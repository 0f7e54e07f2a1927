/*
 * Holds one application context's cache configuration in memory: application entries, plugin
 * metadata and region metadata inside one SCConfiguration, plus per-region group settings in a
 * separate map, with most public methods synchronized on the store. The constructor initializes
 * the default eviction and storage plugins and caches them by global name; getPlugin falls back to
 * loading from the plugin configuration and always hands back a started instance bound to a
 * region. Removing a region, alone or through delete(), first shuts down its storage, eviction and
 * reader plugins by name, then drops its metadata. Region monitors live in their own Hashtable,
 * which neither delete path clears.
 */
package com.sap.vmc.cache.impl.config;

import com.sap.vmc.cache.admin.PluginType;
import com.sap.vmc.cache.admin.RegionConfiguration;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.exception.PluginExistsException;
import com.sap.vmc.cache.exception.RegionExistsException;
import com.sap.vmc.cache.exception.ResourceAccessor;
import com.sap.vmc.cache.impl.LocalRegionMonitor;
import com.sap.vmc.cache.impl.SharedRegionMonitor;
import com.sap.vmc.cache.impl.spi.PluginContextImpl;
import com.sap.vmc.cache.impl.spi.policy.HeuristicLruEvictionPolicy;
import com.sap.vmc.cache.impl.spi.policy.NullEvictionPolicy;
import com.sap.vmc.cache.impl.spi.storage.FastSCCopyOnlyStorage;
import com.sap.vmc.cache.impl.spi.storage.FastSCMappableStorage;
import com.sap.vmc.cache.impl.spi.storage.HashMapStorage;
import com.sap.vmc.cache.impl.spi.storage.SCCopyOnlyStorage;
import com.sap.vmc.cache.impl.spi.storage.SCMappableStorage;
import com.sap.vmc.cache.impl.spi.storage.SoftHashMapStorage;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.cache.spi.policy.EvictionPolicy;
import com.sap.vmc.cache.spi.storage.StoragePlugin;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.Location;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Single-process variant of the store: monitors are LocalRegionMonitor objects, and monitor
 * lookups by VM index resolve to the one local monitor.
 */
public class LocalConfigurationStore implements ConfigurationStore {
	// ConfigurationStore implementation that keeps the configuration data locally in memory.

	private Hashtable regionMonitors = new Hashtable();
	/**
	 * Obtained for SCConfigurationStore.class, so trace and debug output from this class is filed
	 * under that location.
	 */
	private static final Location loc = Location.getLocation(SCConfigurationStore.class);
	private static final Category cat = Category.getCategory(Category.SYS_SERVER, "Cache");

	static {
		// Runs once when the class loads, before any instance logs, so the message keys passed to
		// cat and loc resolve against the cache resource bundle.
		loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
		cat.setResourceBundleName(ResourceAccessor.getResourceBundleName());
	}

	private final String appPrefix;

	/**
	 * Maps a plugin's global name to an initialized Pluggable that getPlugin derives per-region
	 * instances from; filled by initDefaultPlugins and lazily by getPlugin, and left untouched by
	 * delete().
	 */
	private Map initPluginMap;

	/**
	 * Built from appPrefix; supplies the configuration lock and the sharing domains handed out by
	 * getRegSharingDomain and used in initDefaultPlugins.
	 */
	private final SCCacheConstants constants;

	/**
	 * Only returned to callers here; the store's own methods synchronize on this instance instead.
	 */
	private final SharedLock confLock;

	/**
	 * Replaced as a whole by delete(), so methods read its sub-objects afresh on every call rather
	 * than caching them.
	 */
	private SCConfiguration configuration;

	// holds the <code>SCGroupConfiguration</code> per region
	private Map groupConfigurationsPerRegion;

	/**
	 * Order matters: constants must exist before initDefaultPlugins, whose properties read the
	 * sharing domain from it, and initPluginMap must exist before that call puts the defaults into
	 * it.
	 */
	LocalConfigurationStore(String appPrefix) {
		// constructor with application context prefix parameter
		this.appPrefix = appPrefix;

		this.constants = new SCCacheConstants(appPrefix);
		this.confLock = this.constants.getConfigLock();

		this.initPluginMap = new HashMap();
		this.initDefaultPlugins();

		this.configuration = new SCConfiguration();
		this.configuration.appPrefix = appPrefix;
		this.configuration.appConfData = new SCApplicationConfiguration();
		this.configuration.pluginConfData = new SCPluginConfiguration();
		this.configuration.regConfData = new SCRegionConfiguration();

		this.groupConfigurationsPerRegion = new HashMap();
	}

	public String getApplicationContext() {
		// returns the application context
		return appPrefix;
	}

	/**
	 * ************************************************************************************************************************************************* CacheAdmin configuration methods * *************************************************************************************************************************************************
	 */
	public SharingDomain getRegSharingDomain(String region) {
		// return the SharingDomain for the given cache region.
		return this.constants.getRegSharingDomain(region);
	}

	public SharedLock getConfigurationLock() {
		// return the configuration <code>Lock</code>.
		return this.confLock;
	}

	public synchronized boolean existsAppConfiguration(String appName, String confName) {
		// returns true if the application configuration exists
		SCApplicationConfiguration appConf = this.configuration.appConfData;
		return appConf.existsAppConfiguration(appName, confName);
	}

	/**
	 * Returns false when the appName/logicalName pair is already present, and throws
	 * PluginExistsException or RegionExistsException on the first plugin or region key that is
	 * already known. For example, if region "R1" exists, passing regions {"R1", "R2"} throws
	 * before anything is stored, so the application and its plugins are not inserted either.
	 */
	public synchronized boolean insertAppConfiguration(String appName, String logicalName, Map plugins, Map regions) throws CacheException {
		// Inserts the application configuration data. If an error occurs then an <code>CacheException</code> is thrown or the return
		// value is false.
		//
		// All checks are done before any configuration data is changed.

		SCApplicationConfiguration appConf = this.configuration.appConfData;
		SCPluginConfiguration pluginConf = this.configuration.pluginConfData;
		SCRegionConfiguration regionConf = this.configuration.regConfData;

		if (appConf.existsAppConfiguration(appName, logicalName)) {
			return false;
		}

        // Plugin keys are global plugin names; the first clash aborts the whole insert.
        Iterator it = plugins.keySet().iterator();
        while (it.hasNext()) {
			String plugin = (String) it.next();
			if (pluginConf.existsPlugin(plugin)) {
				throw new PluginExistsException("vmc_cache_0026", appPrefix, plugin);
			}
		}

		it = regions.keySet().iterator();
		while (it.hasNext()) {
			String region = (String) it.next();
			if (regionConf.existsRegion(region)) {
				throw new RegionExistsException("vmc_cache_0001", appPrefix, region);
			}
		}

		// Reached only when all checks passed; the three inserts then run in sequence under this
		// object's monitor.
		appConf.insert(appName, logicalName);
		pluginConf.insert(plugins);
		regionConf.insertRegion(regions);

		return true;
	}

	/**
	 * Returns the map held by the application configuration itself, so callers see later changes
	 * made through this store.
	 */
	public synchronized Map getAppNames() {
		// returns the application names
		return this.configuration.appConfData.appNames;
	}

	/**
	 * Looks up the cached plugin first and otherwise asks the plugin configuration to load it,
	 * caching only a non-null result, so a second call for the same name skips loadPlugin. Returns
	 * null when the name is unknown. On every call the cached entry yields an object through
	 * getInstance; that object, not the cached one, gets a PluginContextImpl for the region and is
	 * started. Failures in either step are traced at severity 400 and rethrown.
	 */
	public synchronized Pluggable getPlugin(String region, String globalName) throws PluginException {
		// Returns a started <code>Pluggable</code> instance of the configured plugin for
		// the given cache region.
		Pluggable plugin = (Pluggable) this.initPluginMap.get(globalName);

		if (plugin == null) {
			SCPluginConfiguration pluginData = this.configuration.pluginConfData;
			plugin = pluginData.loadPlugin(appPrefix, globalName);

			if (plugin != null) {
				this.initPluginMap.put(globalName, plugin);
			}
		}

		if (plugin == null) {
			return null;
		}

		try {
			plugin = plugin.getInstance();
		} catch (PluginException ex) {
			loc.traceThrowableT(400, "Cannot get plugin instance from plugin \"{1}\" for cache region \"{0}\".", Args.set(region,
					globalName), ex);
			throw ex;
		}

		// The context must be set before start() so the started instance already knows its region.
		plugin.setPluginContext(new PluginContextImpl(region));

		try {
			plugin.start();
		} catch (PluginException ex) {
			loc.traceThrowableT(400, "Cannot start plugin instance \"{1}\" for cache region \"{0}\".", Args.set(region, globalName),
					ex);
			throw ex;
		}
		return plugin;
	}

	public synchronized boolean existsPlugin(String globalName) {
		// returns true if the plugin with the given name exists
		SCPluginConfiguration pluginData = this.configuration.pluginConfData;
		return pluginData.existsPlugin(globalName);
	}

	/**
	 * Stores the given metadata unchanged; throws RegionExistsException if the region name is
	 * taken.
	 */
	public synchronized void insertRegion(String region, RegionMetaData regionMetaData) throws CacheException {
		// adds the new region.
		insertRegion(region, regionMetaData, null, null);
	}

	/**
	 * Derives the metadata from baseRegion; returns null, with nothing stored, when the base
	 * region is unknown.
	 */
	public synchronized RegionMetaData insertRegion(String region, String client, String baseRegion) throws CacheException {
		// the method creates the <code>RegionMetaData</code> object from the base region
		// and returns it.
		return insertRegion(region, null, client, baseRegion);
	}

	public synchronized RegionMetaData getRegionMetaData(String intRegionName) {
		// returns the <code>RegionMetaData</code> of the given region
		SCRegionConfiguration regConfiguration = this.configuration.regConfData;
		return regConfiguration.getRegionMetaData(intRegionName);
	}

	/**
	 * Returns the region map held inside the region configuration, keyed by internal region name.
	 */
	public synchronized Map getRegionMetaData() {
		// returns the <code>RegionMetaData</code> map
		// with the region as key
		return this.configuration.regConfData.regions;
	}

	/**
	 * Gives the element configuration stored in the region's metadata, which acts as the "Default"
	 * group in the three-argument overload.
	 */
	public synchronized ElementConfiguration getGroupConfiguration(String intRegionName, boolean copy) {
		// returns the element configuration of the region's default group
		SCRegionConfiguration regConf = this.configuration.regConfData;
		RegionMetaData regMetaData = regConf.getRegionMetaData(intRegionName);
		return regMetaData.elmConf;
	}

	/**
	 * Creates the region's group holder on first use without checking that the region itself
	 * exists, and always returns true; updateGroupConfiguration reuses it, so insert and update
	 * behave the same.
	 */
	public synchronized boolean insertGroup(String region, String group, ElementConfiguration config) {
		// Insert the group configuration
		SCGroupConfiguration groupConfiguration = (SCGroupConfiguration) this.groupConfigurationsPerRegion.get(region);
		if (groupConfiguration == null) {
			groupConfiguration = new SCGroupConfiguration();
			this.groupConfigurationsPerRegion.put(region, groupConfiguration);
		}
		groupConfiguration.insertGroup(group, config);
		return true;
	}

	public synchronized void deleteRegion(String intRegionName) {
		// Deletes the region by the given internal cache region name.
		boolean beDebug = loc.beDebug();

		// Group settings are dropped first, so they go even when the region's metadata is missing.
		this.groupConfigurationsPerRegion.remove(intRegionName);

		if (this.configuration == null) {
			if (beDebug) {
				loc.debugT("There is no configuration for application context \"{0}\" existing.", Args.set(this.appPrefix));
			}
			return;
		}

		SCRegionConfiguration regConfiguration = this.configuration.regConfData;
		RegionMetaData regMetaData = regConfiguration.getRegionMetaData(intRegionName);

		if (regMetaData == null) {
			if (beDebug) {
				loc.debugT("The specified cache region \"{0}\" does not exists.", Args.set(intRegionName));
			}
			return;
		}

		// Plugins are shut down before the metadata is removed, because the plugin names are read
		// from this configuration.
		RegionConfiguration regConf = regMetaData.regConf;
		this.deleteRegion(intRegionName, regConf);
		regConfiguration.deleteRegion(intRegionName);
	}
	
	public synchronized void deleteGroup(String region, String group) {
		// Deletes group by the given internal cache region name and by group name.
		
		SCGroupConfiguration groupConfiguration = (SCGroupConfiguration) this.groupConfigurationsPerRegion.get(region);
		if (groupConfiguration == null) {
			return;
		}
		groupConfiguration.deleteGroup(group);
	}

	/**
	 * Shuts down each region's plugins, then swaps in empty application, plugin and region data
	 * and an empty group map; cached plugins and region monitors are kept.
	 */
	public synchronized void delete() {
		// Delete the existing configuration data.

		SCRegionConfiguration regConfData = this.configuration.regConfData;

		Iterator it = regConfData.regions.entrySet().iterator();
        while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String region = (String) entry.getKey();
			RegionMetaData regMetaData = (RegionMetaData) entry.getValue();
			RegionConfiguration regConf = regMetaData.regConf;
			this.deleteRegion(region, regConf);
		}

		this.configuration = new SCConfiguration();
		this.configuration.appConfData = new SCApplicationConfiguration();
		this.configuration.pluginConfData = new SCPluginConfiguration();
		this.configuration.regConfData = new SCRegionConfiguration();

		this.groupConfigurationsPerRegion = new HashMap();
	}

	public synchronized void updateRegionConfiguration(String region, RegionConfiguration config) throws CacheException {
		// Update the region configuration.
		SCRegionConfiguration regionConf = this.configuration.regConfData;
		regionConf.updateRegion(region, config);
	}

	public synchronized void updateGroupConfiguration(String region, String group, ElementConfiguration config) {
		// Update the group configuration by region name and group name.
		this.insertGroup(region, group, config);
	}

	public synchronized RegionConfiguration getRegionConfiguration(String region, boolean copy) {
		// Returns the configuration of the given cache region
		SCRegionConfiguration regionConfig = this.configuration.regConfData;
		RegionMetaData regMetaData = regionConfig.getRegionMetaData(region);
		return regMetaData.regConf;
	}

	/**
	 * Routes "Default" to the region's metadata and any other name to the per-region group map.
	 * Example: ("R", "Default") returns R's own element configuration, while ("R", "g1") with no
	 * prior insertGroup for R returns null. A null group throws NullPointerException from equals.
	 */
	public synchronized ElementConfiguration getGroupConfiguration(String region, String group, boolean copy) {
		if (group.equals("Default"))
			return getGroupConfiguration(region, copy);
		else {
			SCGroupConfiguration groupConfiguration = (SCGroupConfiguration) this.groupConfigurationsPerRegion.get(region);
			if (groupConfiguration == null) {
				return null;
			} else {
				return groupConfiguration.getElementConfiguration(group);
			}
		}
	}

	/**
	 * Rejects a null region with an explicit NullPointerException instead of passing it on to the
	 * region configuration.
	 */
	public synchronized boolean existsRegion(String region) {
		// Returns true if the region exists.
		if (region == null) {
			throw new NullPointerException("The parameter \"region\" is null.");
		}

		SCRegionConfiguration regConf = this.configuration.regConfData;

		return regConf.existsRegion(region);
	}

	public synchronized boolean existsGroup(String region, String group) {
		// Returns true if the group exists in the given region.
		SCGroupConfiguration groupConfiguration = (SCGroupConfiguration) this.groupConfigurationsPerRegion.get(region);
		if (groupConfiguration == null) {
			return false;
		} else {
			return groupConfiguration.existsGroup(group);
		}
	}

	public synchronized Set getRegionSet() {
		// return a Set with contains all regions (internal name)
		SCRegionConfiguration regConf = this.configuration.regConfData;
		return regConf.getRegionSet();
	}

	/**
	 * Regions without groups yield a fresh empty set rather than null.
	 */
	public synchronized Set getGroupSet(String region) {
		SCGroupConfiguration groupConfiguration = (SCGroupConfiguration) this.groupConfigurationsPerRegion.get(region);
		if (groupConfiguration == null) {
			return new HashSet();
		} else {
			return groupConfiguration.getGroupSet();
		}
	}

	public synchronized boolean insertPlugin(String globalName, Pluggable plugin, PluginType type) throws CacheException {
		// Inserting plugins is not supported; always returns false.
		return false;
	}

	public void deletePlugin(String globalName) {
		// no-op
	}

	public synchronized Map getPluginMetaData() {
		// return the plugin meta data map
		return this.configuration.pluginConfData.plugins;
	}

	/**
	 * Reads the Hashtable without a lock on the fast path; only a missing monitor with create set
	 * takes a lock, on the interned region string, so all callers using the same region name share
	 * one lock object. The second containsKey check inside the lock means that if two threads race
	 * to create "R", the loser picks up the winner's monitor instead of replacing it. Without
	 * create, an unknown region gives null.
	 */
	public SharedRegionMonitor getSharedMonitor(String region, boolean create) {
		if (region == null) {
			return null;
		}
		SharedRegionMonitor rMonitor = (SharedRegionMonitor) this.regionMonitors.get(region);
		if ((rMonitor == null) && create) {
			synchronized (region.intern()) {
				if (!this.regionMonitors.containsKey(region)) {
					rMonitor = new LocalRegionMonitor(region);
					this.regionMonitors.put(region, rMonitor);
				} else {
					rMonitor = (SharedRegionMonitor) this.regionMonitors.get(region);
				}
			}
		}
		return rMonitor;
	}

	// only one vm
	public SharedRegionMonitor getSharedMonitor(String region, int vmIndex) {
		// vmIndex is not consulted; this returns the existing local monitor for the region and
		// never creates one.
		return getSharedMonitor(region, false);
	}

	/**
	 * The list holds either the region's single local monitor or nothing.
	 */
	public List getSharedMonitors(String region) {
		List rList = new LinkedList();
		SharedRegionMonitor rMonitor = getSharedMonitor(region, false);
		if (rMonitor != null) {
			rList.add(rMonitor);
		}
		return rList;
	}

	/**
	 * Each default plugin is initialized with the same properties and cached under its global
	 * name. An init failure is logged at severity 500 and that name is left out of the cache, so a
	 * later getPlugin for it falls back to loading from the plugin configuration.
	 */
	private void initDefaultPlugins() {
		// initialize the default plugins
		Properties props = new Properties();
		// Depends on constants and appPrefix being set, which the constructor does before calling
		// this.
		props.put("domain", this.constants.getRegSharingDomain().getFullName());
		props.put("appContext", this.appPrefix);

		Pluggable pluggable;

		pluggable = new HeuristicLruEvictionPolicy();
		try {
			pluggable.init("/vmc/eviction/base_sc_lru_eviction_policy", props);
			this.initPluginMap.put("/vmc/eviction/base_sc_lru_eviction_policy", pluggable);
		} catch (PluginException ex) {
			cat.logThrowable(500, loc, (Object) "vmc_cache_0043", Args.set("/vmc/eviction/base_sc_lru_eviction_policy", this.appPrefix),
					"Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
		}

		pluggable = new NullEvictionPolicy();

		try {
			pluggable.init("/vmc/storage/base_null_eviction_policy", props);
			this.initPluginMap.put("/vmc/storage/base_null_eviction_policy", pluggable);
		} catch (PluginException ex) {
			cat.logThrowable(500, loc, (Object) "vmc_cache_0043", Args.set("/vmc/storage/base_null_eviction_policy", this.appPrefix),
					"Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
		}

		pluggable = new SCCopyOnlyStorage();
		try {
			pluggable.init("/vmc/storage/base_sc_copyonly_storage", props);
			this.initPluginMap.put("/vmc/storage/base_sc_copyonly_storage", pluggable);
		} catch (PluginException ex) {
			cat.logThrowable(500, loc, (Object) "vmc_cache_0043", Args.set("/vmc/storage/base_sc_copyonly_storage", this.appPrefix),
					"Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
		}

		pluggable = new FastSCCopyOnlyStorage();
		try {
			pluggable.init("/vmc/storage/base_fast_sc_copyonly_storage", props);
			this.initPluginMap.put("/vmc/storage/base_fast_sc_copyonly_storage", pluggable);
		} catch (PluginException ex) {
			cat.logThrowable(500, loc, (Object) "vmc_cache_0043", Args.set("/vmc/storage/base_fast_sc_copyonly_storage", this.appPrefix),
					"Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
		}

		pluggable = new FastSCMappableStorage();
		try {
			pluggable.init("/vmc/storage/base_fast_sc_mappable_storage", props);
			this.initPluginMap.put("/vmc/storage/base_fast_sc_mappable_storage", pluggable);
		} catch (PluginException ex) {
			cat.logThrowable(500, loc, (Object) "vmc_cache_0043", Args.set("/vmc/storage/base_fast_sc_mappable_storage", this.appPrefix),
					"Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
		}

		pluggable = new SCMappableStorage();
		try {
			pluggable.init("/vmc/storage/base_sc_mappable_storage", props);
			this.initPluginMap.put("/vmc/storage/base_sc_mappable_storage", pluggable);
		} catch (PluginException ex) {
			cat.logThrowable(500, loc, (Object) "vmc_cache_0043", Args.set("/vmc/storage/base_sc_mappable_storage", this.appPrefix),
					"Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
		}

		pluggable = new SoftHashMapStorage();
		try {
			pluggable.init("/vmc/storage/base_local_soft_hashmap_storage", props);
			this.initPluginMap.put("/vmc/storage/base_local_soft_hashmap_storage", pluggable);
		} catch (PluginException ex) {
			cat.logThrowable(500, loc, (Object) "vmc_cache_0043", Args.set("/vmc/storage/base_local_soft_hashmap_storage", this.appPrefix),
					"Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
		}

		pluggable = new HashMapStorage();
		try {
			pluggable.init("/vmc/storage/base_local_hashmap_storage", props);
			this.initPluginMap.put("/vmc/storage/base_local_hashmap_storage", pluggable);
		} catch (PluginException ex) {
			cat.logThrowable(500, loc, (Object) "vmc_cache_0043", Args.set("/vmc/storage/base_local_hashmap_storage", this.appPrefix),
					"Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
		}
	}

	/**
	 * ********************************************************************************************** PRIVATE HELPER METHODS **********************************************************************************************
	 */

	private RegionMetaData insertRegion(String region, RegionMetaData regMetaData, String client, String baseRegion) throws CacheException {
		// Adds the new region configuration, i.e. sets the region meta data.
		SCRegionConfiguration regionConf = this.configuration.regConfData;

		// Checked before any metadata is built, so a clash throws without copying the base region.
		if (regionConf.existsRegion(region)) {
			throw new RegionExistsException("vmc_cache_0001", appPrefix, region);
		}

		// Null metadata means it is derived from baseRegion; a null result from that step is
		// passed straight back to the public overload.
		if (regMetaData == null) {
			regMetaData = createRegMetaData(this.configuration, region, client, baseRegion);
			if (regMetaData == null) {
				return null;
			}
		}

		regionConf.insertRegion(region, regMetaData);
		return regMetaData;
	}

	/**
	 * Example: for region "R2", client "c" and base "R1", the result has a region configuration
	 * built from R1's with the name "R2", an element configuration built from R1's, client "c",
	 * R1's application, configuration and external names, and the current time as its timestamp.
	 * Logs an error and returns null when the base region is missing.
	 */
	private RegionMetaData createRegMetaData(SCConfiguration configuration, String region, String client, String baseRegion) {
		// Creates internal region meta data, i.e. copies of the <code>RegionConfiguration</code> and <code>ElementConfiguration</code>
		// of the base region. If the base region exists then a new <code>RegionMetaData</code> instance is
		// returned.

		SCRegionConfiguration regConfiguration = configuration.regConfData;
		RegionMetaData copyData = regConfiguration.getRegionMetaData(baseRegion);

		if (copyData == null) {
			loc.errorT("The base region for cache region \"{1}\" does not exist in application context \"{0}\".", Args.set(this.appPrefix, region));
			return null;
		}

		RegionConfigurationImpl regConf = new RegionConfigurationImpl(region, copyData.regConf);
		ElementConfiguration elmConf = new ElementConfigurationImpl(copyData.elmConf);
		long timeStamp = System.currentTimeMillis();

		RegionMetaData newRegMetaData = new RegionMetaData();
		newRegMetaData.regConf = regConf;
		newRegMetaData.elmConf = elmConf;
		newRegMetaData.client = client;
		newRegMetaData.appName = copyData.appName;
		newRegMetaData.confName = copyData.confName;
		newRegMetaData.extName = copyData.extName;
		newRegMetaData.timeStamp = timeStamp;

		return newRegMetaData;
	}

	/**
	 * Each configured name is resolved through getPlugin, which yields a started instance for this
	 * region, and that instance is shut down. Null names are skipped, and a PluginException is
	 * swallowed, so one failing plugin does not stop the others from being shut down.
	 */
	private void deleteRegion(String region, RegionConfiguration regConf) {
		// Shuts down the plugins configured for the region.
		String storagePluginName = regConf.getStoragePluginName();
		String evictionPolicyName = regConf.getEvictionPolicyName();
		String cacheReaderName = regConf.getCacheReaderName();

		if (storagePluginName != null) {
			try {
				// The casts expect the names under storage and eviction to refer to StoragePlugin
				// and EvictionPolicy implementations; the cache reader is handled only as a plain
				// Pluggable.
				StoragePlugin pluggable = (StoragePlugin) this.getPlugin(region, storagePluginName);
				if (pluggable != null) {
					pluggable.shutdown();
				}
			} catch (PluginException ex) {
			}
		}

		if (evictionPolicyName != null) {
			try {
				EvictionPolicy pluggable = (EvictionPolicy) this.getPlugin(region, evictionPolicyName);
				if (pluggable != null) {
					pluggable.shutdown();
				}
			} catch (PluginException ex) {
			}
		}

		if (cacheReaderName != null) {
			try {
				Pluggable pluggable = this.getPlugin(region, cacheReaderName);
				if (pluggable != null) {
					pluggable.shutdown();
				}
			} catch (PluginException ex) {
			}
		}
	}
}
