/*
 * Keeps the cache configuration of one application context in shared closures, so that every VM
 * sharing the domain sees the same applications, plugins, regions and groups. Readers map the
 * configuration closure and cache it, remapping when it is no longer current. Writers copy the
 * closure, change the copy, then hand closure and copy to InsertConfiguration or
 * UpdateGroupConfiguration under the shared configuration lock. There the copy is written only if
 * the closure is still current; otherwise the write returns false and the caller repeats with a
 * fresh copy. Plugins are created from cached prototypes per region, and when a global eviction
 * policy exists every write or delete reports its change in closure size to it.
 */
package com.sap.vmc.cache.impl.config;

import com.sap.vmc.application.admin.Activation;
import com.sap.vmc.application.admin.AppManager;
import com.sap.vmc.application.admin.AppManagerFactory;
import com.sap.vmc.application.admin.Resources;
import com.sap.vmc.cache.admin.PluginType;
import com.sap.vmc.cache.admin.RegionConfiguration;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.exception.PluginExistsException;
import com.sap.vmc.cache.exception.RegionExistsException;
import com.sap.vmc.cache.exception.ResourceAccessor;
import com.sap.vmc.cache.impl.SCRegionMonitor;
import com.sap.vmc.cache.impl.SharedMonitor;
import com.sap.vmc.cache.impl.SharedRegionMonitor;
import com.sap.vmc.cache.impl.admin.ResourceImpl;
import com.sap.vmc.cache.impl.spi.GlobalEvictionPolicy;
import com.sap.vmc.cache.impl.spi.GlobalEvictionPolicyFactory;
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
import com.sap.vmc.cache.spi.resource.CacheReader;
import com.sap.vmc.cache.spi.storage.StoragePlugin;
import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.core.internal.Reclaimable;
import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.Location;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SCConfigurationStore implements ConfigurationStore {

    /**
     * Logging location for trace and debug output; its resource bundle is set in the static
     * initializer.
     */
    private static final Location loc = Location.getLocation(com.sap.vmc.cache.impl.config.SCConfigurationStore.class);
    private static final Category cat = Category.getCategory(Category.SYS_SERVER, "Cache");

    /**
     * Name of the closure that holds the group configuration inside each region's sharing domain.
     */
    private static final String groupScName = "Groups";
    /**
     * Set only when the engine type is TYPE_DW; otherwise null, and then no cache resource is
     * registered with an activation.
     */
    private static final AppManager appManager;
    /**
     * Non-null only when appManager is non-null. Each closure create or delete below reports its
     * size change to it, so the accounting happens only on that engine type.
     */
    private static final GlobalEvictionPolicy globalEviction;

    private final SCCacheConstants constants;
    private final SharingDomain domain;

    /**
     * Configuration closure that readers map; getConfiguration replaces it with a fresh handle
     * once it stops being current.
     */
    private MappableSharedClosure confSc;
    private final SharedLock confLock;
    private final String appPrefix;
    /**
     * Cached result of mapping confSc; null after delete() or when no configuration closure exists
     * yet.
     */
    private SCConfiguration currentConfiguration;
    /**
     * Plugin prototypes by global name: the built-in plugins from initDefaultPlugins plus plugins
     * that getPlugin has resolved once. Guarded by this object's monitor through getPlugin.
     */
    private Map initPluginMap;

    static {
	loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
	cat.setResourceBundleName(ResourceAccessor.getResourceBundleName());
	appManager = (SystemInfo.getEngineType() == SystemInfo.TYPE_DW)
	    ? AppManagerFactory.getInstance()
	    : null;
	globalEviction = (appManager != null)
	    ? GlobalEvictionPolicyFactory.get()
	    : null;
    }

    /**
     * The order of assignments matters: constants, confLock, appPrefix and initPluginMap must be
     * set before initDefaultPlugins, which uses all four. The closure is mapped last, and the
     * result may be null if no configuration has been stored yet.
     */
    public SCConfigurationStore(String appPrefix) {
	constants = new SCCacheConstants(appPrefix);
	confLock = constants.getConfigLock();

	this.appPrefix = appPrefix;
	initPluginMap = new HashMap();
	initDefaultPlugins();

	domain = constants.getConfigSharingDomain();
	confSc = domain.getMappableSharedClosure(constants.getConfigScName());
	currentConfiguration = (SCConfiguration) confSc.map();
    }
    
    public final String getApplicationContext() {
	return appPrefix;
    }
    
    public final SharingDomain getRegSharingDomain(String region) {
	return constants.getRegSharingDomain(region);
    }
    
    /**
     * Uses the index of the VM that is running the call, so each VM reads and writes its own
     * monitor closure for the region.
     */
    public final SharedRegionMonitor getSharedMonitor(String region, boolean create) {
	int vmIndex = VmInfo.getStateInfo().getVmIndex();
	return getSharedMonitor(region, vmIndex, create);
    }
    
    /**
     * Collects the monitors of all VMs that have one for this region. Monitors are only mapped,
     * never created, so a VM without a monitor closure for the region adds nothing. No known VM
     * indices give an empty list.
     */
    public final List getSharedMonitors(String region) {
	
	Set vmIndices = SharedMonitor.getMonitorVmIndices();
	
	if (vmIndices == null) {
	    return new LinkedList();
	}
	
	LinkedList monitorList = new LinkedList();
	
	for (Iterator it = vmIndices.iterator(); it.hasNext();) {
	    SharedRegionMonitor sharedMonitor = getSharedMonitor(region, ((Integer) it.next()).intValue()); 
	    
	    if (sharedMonitor != null) {
		monitorList.add(sharedMonitor);
	    }
	}

	return monitorList;
    }
    
    public final SharedRegionMonitor getSharedMonitor(String region, int vmIndex) {
	return getSharedMonitor(region, vmIndex, false);
    }

    public SharedLock getConfigurationLock() {
	return confLock;
    }

    /**
     * Reads through the cached mapped configuration; a missing configuration or missing
     * application data both give false.
     */
    public boolean existsAppConfiguration(final String appName, final String confName) {
	final SCConfiguration configuration = getConfiguration();
	if (configuration == null) {
	    if (loc.beDebug()) {
		loc.debugT("There is no configuration for application context \"{0}\" existing.", 
			Args.set(appPrefix));
	    } 
	    return false;
	}
	SCApplicationConfiguration appConf = configuration.appConfData;
	if (appConf != null) {
	    return appConf.existsAppConfiguration(appName, confName);
	}
	return false;
    }

    /**
     * Adds an application, its plugins and its regions in one write. An existing
     * application/logical name pair returns false with nothing written; a plugin or region name
     * that already exists throws before anything is written. Without a configuration, a fresh
     * empty one is created and filled.
     */
    public boolean insertAppConfiguration(final String appName, final String logicalName, final Map plugins, Map regions)
    		throws CacheException {

	Boolean retValue = null;
	// Optimistic retry: each pass copies the current closure, so checks and inserts run against
	// the newest state. If another VM writes between copy and locked write, InsertConfiguration
	// returns false and the whole pass repeats.
	do {
	    MappableSharedClosure currentSc = domain.
		getMappableSharedClosure(constants.getConfigScName());
	    SCConfiguration configuration = (SCConfiguration)currentSc.copy();
	    
	    SCApplicationConfiguration appConf = null;
	    SCPluginConfiguration pluginConf = null;
	    SCRegionConfiguration regionConf = null;
	    
	    if (configuration != null) {
		appConf = configuration.appConfData;
		// This check happens in every pass, so an application inserted by another VM during a
		// retry makes this call return false.
		if (appConf.existsAppConfiguration(appName, logicalName)) {
		    return false;
		}
		
		pluginConf = configuration.pluginConfData;
		for (Iterator it = plugins.keySet().iterator(); it.hasNext();) {
		    String plugin = (String)it.next();
		    if (pluginConf.existsPlugin(plugin)) {
			throw new PluginExistsException("vmc_cache_0026", appPrefix, plugin); 
		    }
		}
		
		regionConf = configuration.regConfData;
		for (Iterator it = regions.keySet().iterator(); it.hasNext();) {
		    String region = (String)it.next();
		    if (regionConf.existsRegion(region)) {
			throw new RegionExistsException("vmc_cache_0001", appPrefix, region);
		    }
		}
	    }
	    else {
		configuration = createInitialConfigData();
		appConf = configuration.appConfData;
		pluginConf = configuration.pluginConfData;
		regionConf = configuration.regConfData;
	    }
	    
	    appConf.insert(appName, logicalName);
	    pluginConf.insert(plugins);
	    regionConf.insertRegion(regions);
	    
	    // The write must go through the shared lock, where the closure is checked to be still
	    // current before the copy replaces it.
	    retValue = (Boolean)confLock.executeLockedWithResult(
		    this.new InsertConfiguration(new Object[]{ currentSc, configuration }));
	} 
	while (!retValue);   
	
	if (loc.beDebug() && retValue) {
	    loc.debugT("The cache configuration (application name=\"{1}\", logical name=\"{2}\")" +
		    " in application context \"{0}\" has been successfully inserted.",
		    Args.set(appPrefix, appName, logicalName));
	}

	return retValue.booleanValue();
    }

    public boolean existsPlugin(String globalName) {
	SCConfiguration configuration = getConfiguration();
	if (configuration == null) {
	    if (loc.beDebug()) {
		loc.debugT("There is no configuration for application context \"{0}\" existing.", 
			Args.set(appPrefix));
	    }
	    return false;
	}
	SCPluginConfiguration pluginData = configuration.pluginConfData;
	return pluginData.existsPlugin(globalName);
    }

    public Map getAppNames() {
	SCConfiguration configuration = getConfiguration();
	if (configuration == null) {
	    if (loc.beDebug()) {
		loc.debugT("There is no configuration for application context \"{0}\" existing.", 
			Args.set(appPrefix));
	    }
	    return new HashMap();
	}
	SCApplicationConfiguration appConf = configuration.appConfData;
	return appConf.appNames;
    }
    
    /**
     * Maps the closure before wrapping it, so the wrapper starts from a mapped configuration; the
     * wrapper receives the lock and closure and reads the region's settings from them.
     */
    public RegionConfiguration getRegionConfiguration(String region, boolean copy) {
	MappableSharedClosure currentSc = domain.
		getMappableSharedClosure(constants.getConfigScName());
	currentSc.map();
	return new WrapperRegionConfigurationImpl(region, this, confLock, currentSc);
    }
    
    public ElementConfiguration getGroupConfiguration(String intRegionName, boolean copy) {
	MappableSharedClosure currentSc = domain.
		getMappableSharedClosure(constants.getConfigScName());
	currentSc.map();
	return new WrapperElementConfigurationImpl(intRegionName, confLock, currentSc);
    }
    
    /**
     * Resolves a plugin by global name, then hands out a started instance for the given region.
     * Lookup order: the prototype cache, the plugin data in the configuration, then a plugin
     * registered through insertPlugin. Only prototypes are cached; each call gets a new instance
     * from getInstance with its own context. Synchronized because initPluginMap is a plain
     * HashMap.
     */
    public synchronized Pluggable getPlugin(String region, String globalName) throws PluginException {
	Pluggable plugin = (Pluggable)initPluginMap.get(globalName);
	if (plugin == null) {
	    SCConfiguration currentConf = getConfiguration();
	    if (currentConf == null) {
		if (loc.beWarning()) {
		    loc.warningT("There is no configuration for application context \"{0}\" existing.", 
			    Args.set(appPrefix));
		} 
		return null;
	    }
	    
	    SCPluginConfiguration pluginData = currentConf.pluginConfData;
	    plugin = pluginData.loadPlugin(appPrefix, globalName);
	    if (plugin == null) {
		// Falls back to a plugin stored in its own copy-only closure by insertPlugin.
		plugin = checkRegisteredPlugin(globalName);
	    }
	    if (plugin != null) {
		initPluginMap.put(globalName, plugin);
	    }
	}
	if (plugin == null) {
	    return null;
	}
	
	try {
	    // Errors from getInstance or start are traced with region and plugin name and then
	    // rethrown unchanged.
	    plugin = plugin.getInstance();
	}
	catch (PluginException ex) {
	    loc.traceThrowableT(400, 
		    "Cannot get plugin instance from plugin \"{1}\" for cache region \"{0}\".", 
		    Args.set(region, globalName), ex);
	    throw ex;
	}
	
	plugin.setPluginContext(new PluginContextImpl(region));
	
	try {
	    plugin.start();
	}
	catch (PluginException ex) {
	    loc.traceThrowableT(400,
		    "Cannot start plugin instance \"{1}\" for cache region \"{0}\".", 
		    Args.set(region, globalName), ex);
	    throw ex;
	}
	return plugin;
    }
    
    /**
     * Stores ready-made metadata; no base region is involved.
     */
    public void insertRegion(String region, RegionMetaData regMetaData) throws CacheException {
	insertRegion(region, regMetaData, null, null);
    }
    
    /**
     * Builds the metadata from a base region; returns null if that base region does not exist.
     */
    public RegionMetaData insertRegion(String region, String client, String baseRegion) throws CacheException {
	return insertRegion(region, null, client, baseRegion);
    }
    
    public RegionMetaData getRegionMetaData(String intRegionName) {
	SCConfiguration configuration = getConfiguration();
	if (configuration == null) {
	    if (loc.beDebug()) {
		loc.debugT("There is no configuration for application context \"{0}\" existing.", 
			Args.set(appPrefix));
	    }
	    return null;
	}
	SCRegionConfiguration regConfiguration = configuration.regConfData;
	return regConfiguration.getRegionMetaData(intRegionName);
    }
    
    /**
     * Same copy, change and locked write cycle as insertAppConfiguration; a missing configuration
     * logs a warning and nothing is written.
     */
    public void updateRegionConfiguration(String region, RegionConfiguration config) {
	Boolean retValue = null;
	do {
	    MappableSharedClosure currentSc = domain.
		getMappableSharedClosure(constants.getConfigScName());
	    SCConfiguration configuration = (SCConfiguration)currentSc.copy();
	    if (configuration == null) {
		if (loc.beWarning()) {
		    loc.warningT("There is no configuration for application context \"{0}\" existing.", 
			    Args.set(appPrefix));
		} 
		return;
	    }
	    SCRegionConfiguration regionConf = configuration.regConfData;
	    regionConf.updateRegion(region, config);
	    retValue = (Boolean)confLock.executeLockedWithResult(
		    this.new InsertConfiguration(new Object[]{ currentSc, configuration }));
	}
	while (!retValue);
	
	if (loc.beDebug() && retValue) {
	    loc.debugT("The cache region \"{1}\" has been successfully inserted in application context \"{0}\".",
		    Args.set(appPrefix, region));
	}
    }

    /**
     * Removes the whole application context: for each region the group closure is deleted, its
     * size taken off the global eviction count, and its plugins shut down; then the configuration
     * closure itself is deleted. Clearing currentConfiguration makes the next getConfiguration
     * remap.
     */
    public void delete() {
	SCConfiguration configuration = getConfiguration();
	if (configuration == null) {
	    if (loc.beWarning()) {
		loc.warningT("There is no configuration for application context \"{0}\" existing.", 
			Args.set(appPrefix));
	    } 
	    return;
	}
	SCRegionConfiguration regConfData = configuration.regConfData;
	for (Iterator it = regConfData.regions.entrySet().iterator(); it.hasNext();) {

	    Map.Entry entry = (Map.Entry)it.next();
	    String region = (String)entry.getKey();

	    SharingDomain regDomain = constants.getRegSharingDomain(region);
	    MappableSharedClosure currentGroupSc = regDomain.
		getMappableSharedClosure(groupScName);
	    
	    // The size is read before delete so the amount freed can be reported afterwards.
	    int oldSize = currentGroupSc.getSize();
	    currentGroupSc.delete();
	    if (globalEviction != null) {
		globalEviction.increment(-oldSize);
	    }
	    
	    RegionMetaData regMetaData = (RegionMetaData)entry.getValue();
	    RegionConfiguration regConf = regMetaData.regConf; 
	    deleteRegion(region, regConf);
	}
	int oldSize = confSc.getSize();
	confSc.delete();
	if (globalEviction != null) {
	    globalEviction.increment(-oldSize);
	}
	currentConfiguration = null;
    }    
    
    /**
     * The group closure is deleted and its size subtracted before the configuration is read, so
     * even when the region is not in the configuration its groups are gone.
     */
    public void deleteRegion(String intRegionName) {
	SharingDomain regDomain = constants.getRegSharingDomain(intRegionName);
	MappableSharedClosure currentGroupSc = regDomain.
	    getMappableSharedClosure(groupScName);
	int oldSize = currentGroupSc.getSize();
	currentGroupSc.delete();
	if (globalEviction != null) {
	    globalEviction.increment(-oldSize);
	}

	MappableSharedClosure currentSc = domain.
	    getMappableSharedClosure(constants.getConfigScName());
	SCConfiguration configuration = (SCConfiguration)currentSc.copy();
	
	boolean beDebug = loc.beDebug();
	if (configuration == null) {
	    if (beDebug) {
		loc.debugT("There is no configuration for application context \"{0}\" existing.", 
			Args.set(appPrefix));
	    }
	    return;
	}
	SCRegionConfiguration regConfiguration = configuration.regConfData;
	RegionMetaData regMetaData = regConfiguration.getRegionMetaData(intRegionName);
	
	if (regMetaData == null) {
	    if (beDebug) {
		loc.debugT("The specified cache region \"{0}\" does not exists.", Args.set(intRegionName));
	    }
	    return;
	}
	
	RegionConfiguration regConf = regMetaData.regConf; 
	
	// Shuts down the region's storage, eviction and reader plugins before the region leaves the
	// configuration, while its plugin names can still be read from regConf.
	deleteRegion(intRegionName, regConf);

	regConfiguration.deleteRegion(intRegionName);
	
	Boolean retValue = null;
	// Unlike the other retry loops, the first pass writes the copy made above; only after a failed
	// write is a fresh copy taken and the region removed from it again. If the configuration
	// disappears in the meantime, the method returns without writing.
	do {
	    retValue = (Boolean)confLock.executeLockedWithResult(
		    this.new InsertConfiguration(new Object[]{ currentSc, configuration }));
	    if (!retValue.booleanValue()) {
		currentSc = domain.
		    getMappableSharedClosure(constants.getConfigScName());
		configuration = (SCConfiguration)currentSc.copy();
		if (configuration == null) {
		    return;
		}
		regConfiguration = configuration.regConfData;
		regConfiguration.deleteRegion(intRegionName);
	    }
	}
	while (!retValue);
	
	if (loc.beDebug() && retValue) {
	    loc.debugT("The cache region \"{1}\" has been successfully deleted in application context \"{0}\".",
		    Args.set(appPrefix, intRegionName));
	}
    }

    /**
     * A null region name is rejected with an exception instead of being passed on to the region
     * data.
     */
    public boolean existsRegion(String region) {
	if (region == null) {
	    throw new NullPointerException("The parameter \"region\" is null.");
	}
	SCConfiguration configuration = getConfiguration();
	if (configuration == null) {
	    if (loc.beDebug()) {
		loc.debugT("There is no configuration for application context \"{0}\" existing.", 
			Args.set(appPrefix));
	    }
	    return false;
	}
	SCRegionConfiguration regConf = configuration.regConfData;
	return regConf.existsRegion(region);
    }
    
    /**
     * Retries against the region's group closure until the locked write succeeds; without a group
     * configuration there is nothing to delete and the method returns.
     */
    public void deleteGroup(String region, String group) {
	Boolean retValue = null;
	do {
	    SharingDomain regDomain = constants.getRegSharingDomain(region);
	    MappableSharedClosure currentGroupSc = regDomain.
		getMappableSharedClosure(groupScName);
	    SCGroupConfiguration configuration = (SCGroupConfiguration)currentGroupSc.copy();
	    if (configuration == null) {
		return;
	    }
	    configuration.deleteGroup(group);
	    retValue = (Boolean)confLock.executeLockedWithResult(
		    this.new UpdateGroupConfiguration(new Object[]{ currentGroupSc, configuration }));
	}
	while (!retValue);

	if (loc.beDebug() && retValue) {
	    loc.debugT("The cache group \"{2}\" of region \"{1}\" has been successfully deleted in application context \"{0}\".",
		    Args.set(appPrefix, region, group));
	}
    }
    
    /**
     * Maps the region's group closure without copying; no group configuration means the group does
     * not exist.
     */
    public boolean existsGroup(String region, String group) {
	SharingDomain regDomain = constants.getRegSharingDomain(region);
	MappableSharedClosure currentGroupSc = regDomain.
	    getMappableSharedClosure(groupScName);
	SCGroupConfiguration configuration = (SCGroupConfiguration)currentGroupSc.map();
	if (configuration == null) {
	    return false;
	}
	return configuration.existsGroup(group);
    }
    
    public Set getRegionSet() {
	SCConfiguration configuration = getConfiguration();
	if (configuration == null) {
	    if (loc.beDebug()) {
		loc.debugT("There is no configuration for application context \"{0}\" existing.", 
			Args.set(appPrefix));
	    }
	    return new HashSet();
	}
	SCRegionConfiguration regConf = configuration.regConfData;
	return regConf.getRegionSet();
    }
    
    public Set getGroupSet(String region) {
	SharingDomain regDomain = constants.getRegSharingDomain(region);
	MappableSharedClosure currentGroupSc = regDomain.
	    getMappableSharedClosure(groupScName);
	SCGroupConfiguration configuration = (SCGroupConfiguration)currentGroupSc.map();
	if (configuration == null) {
	    return new HashSet();
	}
	return configuration.getGroupSet();
    }
    
    /**
     * Creates the group configuration on first use. Inserting an existing group name goes to
     * SCGroupConfiguration.insertGroup, which is also how updateGroupConfiguration replaces a
     * group. The result is true whenever the loop ends.
     */
    public boolean insertGroup(String region, String group, ElementConfiguration config) {
	Boolean retValue = null;
	do {
	    SharingDomain regDomain = constants.getRegSharingDomain(region);
	    MappableSharedClosure currentGroupSc = regDomain.
		getMappableSharedClosure(groupScName);
	    SCGroupConfiguration configuration = (SCGroupConfiguration)currentGroupSc.copy();
	    if (configuration == null) {
		configuration = new SCGroupConfiguration();
	    }
	    configuration.insertGroup(group, config);
	    retValue = (Boolean)confLock.executeLockedWithResult(
		    this.new UpdateGroupConfiguration(new Object[]{ currentGroupSc, configuration }));
	}
	while (!retValue);
	
	if (loc.beDebug() && retValue) {
	    loc.debugT("The cache group \"{2}\" of region \"{1}\" has been successfully inserted in application context \"{0}\".",
		    Args.set(appPrefix, region, group));
	}
	
	return true;
    }
    
    public void updateGroupConfiguration(String region, String group, ElementConfiguration config) {
	insertGroup(region, group, config);
    }
    
    /**
     * Returns null if the region has no group configuration or the group is not in it; otherwise a
     * wrapper bound to the lock and the group closure.
     */
    public ElementConfiguration getGroupConfiguration(String region, String group, boolean copy) {
	SharingDomain regDomain = constants.getRegSharingDomain(region);
	MappableSharedClosure groupSc = regDomain.
	    getMappableSharedClosure(groupScName);
	
	SCGroupConfiguration groupConfig = (SCGroupConfiguration)groupSc.map();
	if (groupConfig == null || !(groupConfig.existsGroup(group))) {
	    return null;
	}
	return new WrapperElementConfigurationImpl(region, group, confLock, groupSc);
    }

    /**
     * Locates the plugin closure the same way as insertPlugin, e.g. "a/b/name" deletes closure
     * "name" in sub-domain "a/b" of the configuration domain.
     */
    public void deletePlugin(String globalName) {
	if (globalName == null) {
	    throw new NullPointerException("The parameter \"globalName\" is null");
	}

	String[] parts = split(globalName);
	SharingDomain pluginDomain = domain;
	if (parts[0] != null) {
	    pluginDomain = pluginDomain.getSharingDomain(parts[0]);
	}
	CopyOnlySharedClosure closure = pluginDomain.
	    getCopyOnlySharedClosure(parts[1]);
	closure.delete();
    }

    /**
     * Stores a plugin in its own copy-only closure named by split(globalName). It rejects null
     * arguments and a plugin that does not match the type. It returns false if the closure already
     * has content, which getSize shows by not returning -1.
     */
    public boolean insertPlugin(String globalName, Pluggable plugin, PluginType type)
    	throws CacheException {
	
	if (globalName == null) {
	    throw new NullPointerException("The parameter \"globalName\" is null");
	}

	if (plugin == null) {
	    throw new NullPointerException("The parameter \"plugin\" is null");
	}

	if (type == null) {
	    throw new NullPointerException("The parameter \"type\" is null");
	}
	
	if (!checkPluginType(plugin, type)) {
	    throw new IllegalArgumentException("The parameter \"plugin\" is not of the specified type");
	}
	
	String[] parts = split(globalName);
	SharingDomain pluginDomain = domain;
	if (parts[0] != null) {
	    pluginDomain = pluginDomain.getSharingDomain(parts[0]);
	}
	CopyOnlySharedClosure closure = pluginDomain.
	    getCopyOnlySharedClosure(parts[1]);
	// A cheap check without the lock; the same test is repeated inside the locked block, because
	// another VM may create the closure between the two.
	if (closure.getSize() != -1) {
	    return false;
	}

	Boolean inserted = null;
	try {
	    inserted = (Boolean)confLock.executeLockedWithException(new SharedLock.
		    RunnableWithException(new Object[]{ closure, plugin })
	    {
		public Object run(Object[] args) throws Exception {
		    CopyOnlySharedClosure closure = (CopyOnlySharedClosure) args[0];
		    if (closure.getSize() != -1) {
			return new Boolean(false);
		    }
		    closure.create(args[1]);
		    return new Boolean(true);
		}
	    });
	}
	catch (NotShareableException ex) {
	    throw new CacheException("vmc_cache_0017", plugin, ex); 
	}
	catch (Exception ex) {
	    cat.logThrowable(500, loc, "vmc_cache_0027", "Unexpected error during the execution" +
		    " of a shared lock protected area.", ex);
	}
	
	return inserted.booleanValue();
    }

    /**
     * Returns the plugin map held by the current configuration, or a new empty map when there is
     * no configuration.
     */
    public Map getPluginMetaData() { 
	SCConfiguration configuration = getConfiguration();
	if (configuration == null) {
	    if (loc.beDebug()) {
		loc.debugT("There is no configuration for application context \"{0}\" existing.", 
			Args.set(appPrefix));
	    }
	    return new HashMap();
	}
	return configuration.pluginConfData.plugins;
    }

    public Map getRegionMetaData() {
	SCConfiguration configuration = getConfiguration();
	if (configuration == null) {
	    if (loc.beDebug()) {
		loc.debugT("There is no configuration for application context \"{0}\" existing.", 
			Args.set(appPrefix));
	    }
	    return new HashMap();
	}
	return configuration.regConfData.regions;
    }
	
    /**
     * Shared body of both public insertRegion methods. A duplicate region throws
     * RegionExistsException on every pass, including retries. Metadata is built from the base
     * region only once, in the first pass, and reused in later passes. If the base region is
     * missing, null is returned and nothing is written.
     */
    private ConfigurationStore.RegionMetaData insertRegion(final String region, 
    		RegionMetaData regMetaData,
		final String client,
		final String baseRegion) throws CacheException {
	
	Boolean retValue = null;
	do {
	    MappableSharedClosure currentSc = domain.
		getMappableSharedClosure(constants.getConfigScName());
	    SCConfiguration configuration = (SCConfiguration)currentSc.copy();
	    
	    SCRegionConfiguration regionConf = null;
	    if (configuration != null) {
		regionConf = configuration.regConfData;
		if (regionConf.existsRegion(region)) {
		    throw new RegionExistsException("vmc_cache_0001", appPrefix, region);
		}
	    }
	    else {
		configuration = createInitialConfigData();
		regionConf = configuration.regConfData;
	    }
	    
	    if (regMetaData == null) {
		regMetaData = createRegMetaData(configuration, region, client, baseRegion);
		if (regMetaData == null) {
		    return null;
		}
	    }
	    regionConf.insertRegion(region, regMetaData);
	    
	    retValue = (Boolean)confLock.executeLockedWithResult(
		    this.new InsertConfiguration(new Object[]{ currentSc, configuration }));
	} 
	while (!retValue);   
	
	if (loc.beDebug() && retValue) {
	    loc.debugT("The cache region \"{1}\" has been successfully inserted in application context \"{0}\".",
		    Args.set(appPrefix, region));
	}
	return regMetaData;
    }

    /**
     * Builds metadata for a new region from a base region in the same configuration. The region
     * and element settings are built from the base's ones, application, configuration and external
     * names are taken over, and client and timestamp are set for the new region.
     */
    private RegionMetaData createRegMetaData(SCConfiguration configuration, 
    		String region, 
    		String client, 
    		String baseRegion) {
    
	SCRegionConfiguration regConfiguration = configuration.regConfData;
	RegionMetaData copyData = regConfiguration.getRegionMetaData(baseRegion);
	if (copyData == null) {
	    loc.errorT("The base region for cache region \"{1}\" does not exist in application context \"{0}\".",
		    Args.set(appPrefix, region));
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
     * Returns a copy of the plugin stored by insertPlugin, or whatever copy() gives for a closure
     * that was never created.
     */
    private Pluggable checkRegisteredPlugin(String globalName) {
	String[] parts = split(globalName);
	SharingDomain pluginDomain = domain;
	if (parts[0] != null) {
	    pluginDomain = pluginDomain.getSharingDomain(parts[0]);
	}
	CopyOnlySharedClosure closure = pluginDomain.
	    getCopyOnlySharedClosure(parts[1]);
	return (Pluggable)closure.copy();
    }
    
    /**
     * Obtains each named plugin through getPlugin for this region and shuts it down. For storage
     * and eviction plugins, the size read before shutdown is subtracted from the global eviction
     * count. A PluginException only skips that plugin, so the remaining ones are still shut down.
     */
    private void deleteRegion(String region, RegionConfiguration regConf) {
	String storagePluginName = regConf.getStoragePluginName();
	String evictionPolicyName = regConf.getEvictionPolicyName();
	String cacheReaderName = regConf.getCacheReaderName();
	int oldSize = 0;

	if (storagePluginName != null) {
	    try {
		StoragePlugin pluggable = (StoragePlugin)getPlugin(region, storagePluginName);
		if (pluggable != null) {
		    oldSize = pluggable.getAdminSize();
		    pluggable.shutdown();
		    if (globalEviction != null) {
			globalEviction.increment(-oldSize);
		    }
		}
	    }
	    catch (PluginException ex) { }
	}

	if (evictionPolicyName != null) {
	    try {
		EvictionPolicy pluggable = (EvictionPolicy)getPlugin(region, evictionPolicyName);
		if (pluggable != null) {
		    oldSize = pluggable.getSize();
		    pluggable.shutdown();
		    if (globalEviction != null) {
			globalEviction.increment(-oldSize);
		    }
		}
	    }
	    catch (PluginException ex) { }
	}

	if (cacheReaderName != null) {
	    try {
		Pluggable pluggable = getPlugin(region, cacheReaderName);
		if (pluggable != null) {
		    pluggable.shutdown();
		}
	    }
	    catch (PluginException ex) { }
	}
    }
    
    /**
     * Any type other than storage or eviction is checked as a cache reader.
     */
    private boolean checkPluginType(Pluggable plugin, PluginType type) {
	if (type == PluginType.STORAGE_PLUGIN) {
	    return plugin instanceof StoragePlugin;
	}
	else if (type == PluginType.EVICTION_PLUGIN) {
	    return plugin instanceof EvictionPolicy;
	}
	return plugin instanceof CacheReader;
    }
    
    /**
     * Splits a global name at its last '/' into sharing domain path and closure name, after
     * removing trailing slashes and then leading slashes from the domain part. Example:
     * "/vmc/storage/x/" becomes "/vmc/storage/x"; the last '/' is at index 12, giving
     * {"vmc/storage", "x"}. A name without '/' such as "abc" gives {null, "abc"}, so the caller
     * uses the configuration domain itself.
     */
    private String[] split(String name) {
	String[] config = new String[2]; 
	String internalName = name;
	while (internalName.endsWith("/")) {
	    internalName = internalName.substring(0, internalName.length() - 1);
	}
	int index = internalName.lastIndexOf('/');
	if (index == -1) {
	    config[1] = internalName;
	}
	else {
	    config[0] = internalName.substring(0, index);
	    config[1] = internalName.substring(index + 1);
	} 
	while (config[0] != null && config[0].startsWith("/")) {
	    config[0] = config[0].substring(1);
	}
	return config;
    }

    /**
     * All three parts are filled so insert code can use them without null checks.
     */
    private SCConfiguration createInitialConfigData() {

	SCConfiguration configuration = new SCConfiguration();
	configuration.appConfData = new SCApplicationConfiguration();
	configuration.pluginConfData = new SCPluginConfiguration();
	configuration.regConfData = new SCRegionConfiguration();
	
	return configuration;
    }

    /**
     * Creates and initializes the eight built-in plugins, each with the region sharing domain name
     * and the application context as properties, and caches them under their global names. A
     * plugin whose init fails is logged and left out of the cache. Then it registers one cache
     * resource with the current activation, if one exists.
     */
    private void initDefaultPlugins() {

	Properties props = new Properties();
	props.put("domain", constants.getRegSharingDomain().getFullName());
	props.put("appContext", appPrefix);
	
	Pluggable pluggable = new HeuristicLruEvictionPolicy();
	try {
	    pluggable.init("/vmc/eviction/base_sc_lru_eviction_policy", props);
	    initPluginMap.put("/vmc/eviction/base_sc_lru_eviction_policy", pluggable);
	}
	catch (PluginException ex) {
	    cat.logThrowable(500, loc, (Object) "vmc_cache_0043",
		    Args.set("/vmc/eviction/base_sc_lru_eviction_policy", appPrefix),
		    "Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
	}

	pluggable = new NullEvictionPolicy();
	try {
	    pluggable.init("/vmc/storage/base_null_eviction_policy", props);
	    initPluginMap.put("/vmc/storage/base_null_eviction_policy", pluggable);
	}
	catch (PluginException ex) {
	    cat.logThrowable(500, loc, (Object) "vmc_cache_0043",
		    Args.set("/vmc/storage/base_null_eviction_policy", appPrefix),
		    "Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
	}

	pluggable = new SCCopyOnlyStorage();
	try {
	    pluggable.init("/vmc/storage/base_sc_copyonly_storage", props);
	    initPluginMap.put("/vmc/storage/base_sc_copyonly_storage", pluggable);
	}
	catch (PluginException ex) {
	    cat.logThrowable(500, loc, (Object) "vmc_cache_0043",
		    Args.set("/vmc/storage/base_sc_copyonly_storage", appPrefix),
		    "Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
	}

	pluggable = new FastSCCopyOnlyStorage();
	try {
	    pluggable.init("/vmc/storage/base_fast_sc_copyonly_storage", props);
	    initPluginMap.put("/vmc/storage/base_fast_sc_copyonly_storage", pluggable);
	}
	catch (PluginException ex) {
	    cat.logThrowable(500, loc, (Object) "vmc_cache_0043",
		    Args.set("/vmc/storage/base_fast_sc_copyonly_storage", appPrefix),
		    "Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
	}

	pluggable = new FastSCMappableStorage();
	try {
	    pluggable.init("/vmc/storage/base_fast_sc_mappable_storage", props);
	    initPluginMap.put("/vmc/storage/base_fast_sc_mappable_storage", pluggable);
	}
	catch (PluginException ex) {
	    cat.logThrowable(500, loc, (Object) "vmc_cache_0043",
		    Args.set("/vmc/storage/base_fast_sc_mappable_storage", appPrefix),
		    "Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
	}

	pluggable = new SCMappableStorage();
	try {
	    pluggable.init("/vmc/storage/base_sc_mappable_storage", props);
	    initPluginMap.put("/vmc/storage/base_sc_mappable_storage", pluggable);
	}
	catch (PluginException ex) {
	    cat.logThrowable(500, loc, (Object) "vmc_cache_0043",
		    Args.set("/vmc/storage/base_sc_mappable_storage", appPrefix),
		    "Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
	}

	pluggable = new SoftHashMapStorage();
	try {
	    pluggable.init("/vmc/storage/base_local_soft_hashmap_storage", props);
	    initPluginMap.put("/vmc/storage/base_local_soft_hashmap_storage", pluggable);
	}
	catch (PluginException ex) {
	    cat.logThrowable(500, loc, (Object) "vmc_cache_0043",
		    Args.set("/vmc/storage/base_local_soft_hashmap_storage", appPrefix),
		    "Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
	}

	pluggable = new HashMapStorage();
	try {
	    pluggable.init("/vmc/storage/base_local_hashmap_storage", props);
	    initPluginMap.put("/vmc/storage/base_local_hashmap_storage", pluggable);
	}
	catch (PluginException ex) {
	    cat.logThrowable(500, loc, (Object) "vmc_cache_0043",
		    Args.set("/vmc/storage/base_local_hashmap_storage", appPrefix),
		    "Cannot initialize plugin \"{1}\" in application context \"{0}\".", ex);
	}

	final Reclaimable resource = new ResourceImpl(appPrefix);
	final Activation activation = (appManager != null) 
	    ? appManager.getCurrentActivation()
	    : null;

	if (activation != null) {
	    Resources resources = activation.getResources();
	    if (resources.getResource("CACHE", "Main") != null) { // cache resource for this appPrefix already registered
		return;
	    }
	    
	    // The lock is needed so that two VMs cannot both see no resource and both add one.
	    confLock.executeLocked(new Runnable() {
		public void run() {
		    Resources resources = activation.getResources();
		    if (resources.getResource("CACHE", "Main") == null) { // second check under the shared lock
			resources.addResource("CACHE", "Main", resource);
			loc.debugT("Cache resource for application context \"{0}\" has been registered.",
				Args.set(appPrefix));
		    }
		}
	    });
	}
    }
    
    /**
     * Remaps only when needed: while confSc is current the cached mapping is returned; once
     * another VM has written a new version, a fresh closure handle is taken and mapped. May return
     * null when no configuration exists. Synchronized because confSc and currentConfiguration are
     * replaced here.
     */
    private synchronized SCConfiguration getConfiguration() {

	if (currentConfiguration == null) {
	    currentConfiguration = (SCConfiguration)confSc.map();
	}
	if (!confSc.isCurrent()) {
	    confSc = domain.
		getMappableSharedClosure(constants.getConfigScName());
	    currentConfiguration = (SCConfiguration)confSc.map();
	    return currentConfiguration;
	}
	else {
	    return currentConfiguration;
	}
    }
    
    /**
     * Turns a NotShareableException into a traced null, so callers only have to check for null.
     */
    private SharedRegionMonitor getSharedMonitor(String region, int vmIndex, boolean create) {
	try {
	    return mapSharedMonitor(region, vmIndex, create);
	} catch (NotShareableException e) {
	    loc.traceThrowableT(500, "Couldn't create the Shared Monitor for region " + region, e);
	    return null;
	}
    }
    
    /**
     * Each VM has its own monitor closure in the region's "statistics" sub-domain; for VM index 3
     * the name is "monitor3". An existing monitor is mapped. Without one it is created only if
     * create is true, else null is returned.
     */
    private SharedRegionMonitor mapSharedMonitor(String region, int vmIndex, final boolean create) throws NotShareableException {
	SharingDomain regStatDomain = constants.getRegSharingDomain(region).getSharingDomain(SD_STATISTICS);
	
	MappableSharedClosure monitorClosure = regStatDomain.getMappableSharedClosure(	
		SC_MONITOR + Integer.toString(vmIndex));
	
	final SharedRegionMonitor sharedMonitor = new SCRegionMonitor(region, monitorClosure);
	
	if (!sharedMonitor.map()) { 
	    if (create) {
		sharedMonitor.create();
	    } else {
		return null;
	    }
	}
	
	return sharedMonitor;
    }
    
    private static final String SD_STATISTICS = "statistics";
    private static final String SC_MONITOR = "monitor";

    /**
     * Locked write of a region's group configuration; the shape is the same as
     * InsertConfiguration, applied to the group closure.
     */
    private class UpdateGroupConfiguration extends SharedLock.RunnableWithResult {

	UpdateGroupConfiguration(Object[] args) {
	    super(args);
	}

	/**
	 * Returns false without writing if another write has made the closure not current, which tells
	 * the caller's loop to copy again. Otherwise it creates the closure content and reports
	 * newSize minus oldSize to global eviction; a missing closure reports -1, counted as 0.
	 * Example: old size 200, new size 260 adds 60.
	 */
	public Object run(Object[] args) {
	    MappableSharedClosure currentSc = (MappableSharedClosure) args[0];
	    SCGroupConfiguration configuration = (SCGroupConfiguration) args[1];
	    if (!currentSc.isCurrent()) {
		return new Boolean(false);
	    }

	    try {
		int oldSize = currentSc.getSize();
		if (oldSize == -1) {
		    oldSize = 0;
		}
		currentSc.create(configuration);

		int newSize = currentSc.getSize();
		if (globalEviction != null) {
		    globalEviction.increment(newSize - oldSize);
		}
	    }
	    catch (NotShareableException ex) {
		loc.traceThrowableT(500, "Cannot create group configuration shared closure " + 
			"in application context \"{0}\".", Args.set(appPrefix), ex);
		throw new IllegalStateException("Cannot create group configuration shared closure " +
			"in application context \"" + appPrefix + "\".", ex);
	    }

	    return new Boolean(true);
	}
    }

    /**
     * Locked write of the whole configuration, used by every configuration insert, update and
     * region delete in this class.
     */
    private class InsertConfiguration extends SharedLock.RunnableWithResult {

	InsertConfiguration(Object[] args) {
	    super(args);
	}

	/**
	 * Writes only while the copied closure is still current, otherwise returns false so the caller
	 * retries. The size change, with -1 for a not-yet-existing closure counted as 0, is added to
	 * global eviction. Example: the first insert into a closure of new size 500 adds 500.
	 */
	public Object run(Object[] args) {
	    MappableSharedClosure currentSc = (MappableSharedClosure) args[0];
	    SCConfiguration configuration = (SCConfiguration) args[1];
	    if (!currentSc.isCurrent()) {
		return new Boolean(false);
	    }

	    try {
		int oldSize = currentSc.getSize();
		if (oldSize == -1) {
		    oldSize = 0;
		}
		currentSc.create(configuration);

		int newSize = currentSc.getSize();
		if (globalEviction != null) {
		    globalEviction.increment(newSize - oldSize);
		}
	    }
	    catch (NotShareableException ex) {
		loc.traceThrowableT(500, "Cannot create configuration shared closure " + 
			"in application context \"{0}\".", Args.set(appPrefix), ex);
		throw new IllegalStateException("Cannot create configuration shared closure " +
			"in application context \"" + appPrefix + "\".", ex);
	    }

	    return new Boolean(true);
	}
    }
}
