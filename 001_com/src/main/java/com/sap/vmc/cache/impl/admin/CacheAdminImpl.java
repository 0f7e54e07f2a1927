package com.sap.vmc.cache.impl.admin;

import com.sap.vmc.cache.admin.CacheAdmin;
import com.sap.vmc.cache.admin.CacheRegionAdmin;
import com.sap.vmc.cache.admin.PluginType;
import com.sap.vmc.cache.admin.RegionConfiguration;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.EvictionPeriod;
import com.sap.vmc.cache.core.QuotaLevel;
import com.sap.vmc.cache.core.RegionPriority;
import com.sap.vmc.cache.core.RegionScope;
import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.exception.ConfigNotFoundException;
import com.sap.vmc.cache.exception.InvalidConfigException;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.exception.PluginExistsException;
import com.sap.vmc.cache.exception.RegionExistsException;
import com.sap.vmc.cache.impl.CacheService;
import com.sap.vmc.cache.impl.config.ConfigurationStore;
import com.sap.vmc.cache.impl.config.ConfigurationStore.PluginMetaData;
import com.sap.vmc.cache.impl.config.ConfigurationStore.RegionMetaData;
import com.sap.vmc.cache.impl.config.ConfigurationStoreFactory;
import com.sap.vmc.cache.impl.config.ElementConfigurationImpl;
import com.sap.vmc.cache.impl.config.RegionConfigurationImpl;
import com.sap.vmc.cache.impl.spi.GlobalEvictionPolicy;
import com.sap.vmc.cache.impl.spi.GlobalEvictionPolicyFactory;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

// ==========================================================================
// Class definiton
// ==========================================================================
/**
 * CacheAdminImpl implements the cache administration interface.
 *
 */
public class CacheAdminImpl implements CacheAdmin {

	// ------------------------------------------------------------------------
	// Member variables.
	// ------------------------------------------------------------------------
	/**
	 * The location for logging and tracing of all messages concerning the
	 * Cache Administration API.
	 */
	private static final Location loc =
		Location.getLocation(CacheAdminImpl.class);

	/**
	 * PLUGIN_TYPES is an array for all plugin types.
	 */
	private static final String PLUGIN_TYPES[] =
		{ "storage", "eviction", "reader" };

	/**
	 * QUOTA_TYPES is an array for all quota types.
	 */
	private static final String QUOTA_TYPES[] = { "size", "count" };

	/**
	 * ABS_TIME_FORMAT is a format for parsing an absolut date within the
	 * configuration.
	 */
	private static final SimpleDateFormat ABS_TIME_FORMAT =
		new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * PERIOD_FORMAT is a format for parsing a time period within the
	 * configuration.
	 */
	private static final MessageFormat PERIOD_FORMAT =
		new MessageFormat("{0,number,integer}:{1,number,integer}:{2,number,integer}");

	/**
	 * globalPolicy is a handle on a global eviction policy.
	 */
	private static final GlobalEvictionPolicy globalPolicy =
		GlobalEvictionPolicyFactory.get();

	/**
	 * Holds all cache regions known to the cache administration object.
	 */
	private Map regions;

	/**
	 * Stores all plugin configurations and cache regions.
	 */
	private ConfigurationStore configStore;

	/**
	 * The application context name of the application using this cache
	 * administration object.
	 */
	private String appContextId;

	// ------------------------------------------------------------------------
	// Constructor.
	// ------------------------------------------------------------------------
	/**
	 * Creates an instance of <code>CacheAdminImpl</code> using the given
	 * context identifier.
	 *
	 * @param appContextId  the context in which this cache service will be used.
	 * @exception NullPointerException  This exception is thrown, if the
	 *                                  parameter <code>appContextId</code> is
	 *                                  <code>null</code>.
	 */
	public CacheAdminImpl(String appContextId)
	{
		if (appContextId == null) {
			throw new NullPointerException("The parameter \"" +
								"appContext" + "\" is null");
		}
		this.appContextId   = appContextId;
		this.configStore    =
			ConfigurationStoreFactory.getConfigurationStore(appContextId);
		this.regions        = new HashMap();
	}

	// ------------------------------------------------------------------------
	// Implementation of CacheAdmin interface.
	// ------------------------------------------------------------------------
	/**
	 * Applies the read cache configuration contained in the configuration
	 * with the entry name <code>configName</code> found in the
	 * application named <code>appName</code>.
	 *
	 * @param appName  The name of an application.
	 * @param configName  The name of a cache configuration entry.
	 * @returns <code>true</code>, if the cache configuration has been applied
	 *          to the cache, <code>false</code> otherwise.
	 * @exception ConfigNotFoundException  This exception is thrown, if the
	 *                                     cache configuration entry could not
	 *                                     be found in the persistent
	 *                                     configuration.
	 * @exception InvalidConfigException  This exception is thrown, if an invalid
	 *                                    cache configuration entry has been
	 *                                    found in the persistent configuration.
	 * @exception NullPointerException  This exception is thrown, if a
	 *                                  parameter is <code>null</code>.
	 */
	public boolean applyConfiguration(String appName, String configName)
		throws CacheException
	{
		if (appName == null) {
			throw new NullPointerException("The parameter \"" +
								"appName" + "\" is null");
		}
		if (configName == null) {
			throw new NullPointerException("The parameter \"" +
								"logicalName" + "\" is null");
		}

		boolean isDebug = loc.beDebug();
		// An application configuration that is already stored is never applied a second time. The
		// caller gets false back, with no exception.
		if (configStore.existsAppConfiguration(appName, configName)) {
			if (isDebug) {
				loc.debugT("Cache configuration for application" +
								" \"{0}\" already exists.",
								Args.set(appName));
			}
			return false;
		}
		// These locals shadow the regions field. They only collect the parsed configuration for
		// insertion into the store.
		Map regions = new HashMap();
		Map plugins = new HashMap();
		this.getCacheConfiguration(appName, configName, regions, plugins);

		// Parsing finishes fully before anything is stored, so an invalid node anywhere throws
		// before any insert is made.
		return configStore.insertAppConfiguration(appName, configName,
							 plugins, regions);
	}

	/**
	 * Removes the complete cache configuration from the persistent
	 * configuration.
	 * All configured cache regions with associated cached objects within the
	 * cache and all plugins will be removed!
	 */
	public void removeConfiguration()
	{
		configStore.delete();
	}

	/**
	 * Defining a region with configuration properties is not supported by
	 * this implementation.
	 *
	 * @param cacheName  a future name under which the cache will be accessed.
	 * @param configInfo  the initial configuration information
	 *                                for the cache.
	 * @return always <code>null</code>.
	 */
	public CacheRegionAdmin defineRegion(String cacheName, Properties configInfo)
		throws CacheException
	{
		// The configuration properties are ignored and nothing is defined.
		return null;
	}

	/**
	 * Defines a region within the current context with default configuration
	 * information. <br>
	 * The namespace of the cache regions is an application context, i.e. only
	 * the cache regions within one application context can be accessed using
	 * this interface.
	 *
	 * @param name  The name of the cache region to be defined.
	 * @return the region admin object for this defined region.
	 * @exception NullPointerException  This exception is thrown, if the
	 *                                  parameter <code>name</code> is null.
	 * @exception CacheException  This exception is thrown to signal
	 *                            unexpected errors.
	 */
	public synchronized CacheRegionAdmin defineRegion(String name)
		throws CacheException
	{
		if (name == null) {
			throw new NullPointerException("The parameter \"" +
								"name" + "\" is null");
		}

		final RegionConfigurationImpl regConf = new RegionConfigurationImpl(name);
		final ElementConfiguration elmConf = new ElementConfigurationImpl();
		final long timeStamp = System.currentTimeMillis();

		// Store the new configuration of the cache region
		final RegionMetaData regMetaData = new RegionMetaData();
		regMetaData.regConf = regConf;
		regMetaData.elmConf = elmConf;
		regMetaData.appName = null;
		regMetaData.confName = null;
		regMetaData.extName = name;
		regMetaData.client = null;
		regMetaData.timeStamp = timeStamp;

		configStore.insertRegion(name, regMetaData);

		//  Create cache region admin implementation
		final CacheRegionAdmin retValue = new CacheRegionAdminImpl(name,
										   configStore,
										   timeStamp);
		// The admin returned here is not put into the regions map. The first getRegion call for
		// this name builds and caches its own admin.
		return retValue;
	}

	/**
	 * Removes the base instance of a cache region from the cache administration
	 * X2 Dependent Services.
	 *
	 * @param cacheName  The name of the cache region to be removed.
	 * @exception NullPointerException  This exception is thrown, if the
	 *                                  parameter <code>cacheName</code> is null.
	 */
	public void undefineRegion(String cacheName)
	{
		if (cacheName == null) {
			throw new NullPointerException("The parameter \"" +
								"name" + "\" is null");
		}

		configStore.deleteRegion(cacheName);
	}

	/**
	 * Removes all instances of all cache region from the cache administration
	 * X2 Dependent Services objects.
	 */
	public void undefineRegion()
	{
		// Removes the whole store, including plugins, the same as removeConfiguration.
		configStore.delete();
	}

	/**
	 * Returns the region admin object for the given name.
	 *
	 * @param name  The name of the cache under which it will be accessed.
	 *              It should be <code>"name"</code>.
	 * @return the region admin object for the given name or <code>null</code>,
	 *         if no cache region with the given name was found.
	 * @see CacheRegionAdmin
	 */
	public synchronized CacheRegionAdmin getRegion(String name)
	{
		// Check if the region exists
		if (!configStore.existsRegion(name)) {
			return null;
		}

		CacheRegionAdmin retValue =
			(CacheRegionAdmin)regions.get(name);

		final RegionMetaData regMetaData =
			configStore.getRegionMetaData(name);
		
		// The cached admin is reused only while its creation timestamp equals the stored one. When
		// the region is redefined with a new timestamp, a fresh admin replaces the stale entry in
		// the map.
		if (retValue == null || retValue.getCreationTimeStamp() != regMetaData.timeStamp) {
			// region has to be created or recreated
			try {
				retValue = new CacheRegionAdminImpl(name, configStore,
								 regMetaData.timeStamp);

				regions.put(name, retValue);
			}
			catch (PluginException ex) {
				return null;
			}
		}

		return retValue;
	}

	/**
	 * Wraps <code>getRegion(String name)</code> to invoke client dependent
	 * logic if necessary. The client environment is read from
	 * <code>CacheService</code>.
	 * 
	 * @param name  The name of the cache region under which it will be accessed.
	 * @param clientDependent If <code>true</code> then the client environment
	 *                        is set for accessing client dependent cache regions.
	 * @return The region admin object for the given name or <code>null</code>,
	 *         if no cache region with the given name was found. 
	 *         The cache object for this cache region instance 
	 *         is dependent of the client environment.
	 * @see #getRegion(String name)
	 */
	public synchronized CacheRegionAdmin getRegion(String name, boolean clientDependent)
	{
		if (!clientDependent) return getRegion(name);

		// Get all meta data about the cache region.
		final RegionMetaData regMetaData =
			configStore.getRegionMetaData(name);

		// Only regions marked client dependent get a per client instance. Otherwise null is
		// returned, even when a plain region with this name exists.
		if (regMetaData != null && regMetaData.regConf.isClientDependent()) {
			final String client = CacheService.getClient();
			// The client instance name is the base name, an underscore and the client. For
			// example, base "orders" and client "100" give "orders_100".
			String clientRegionName = name + "_" + client;
			CacheRegionAdmin retValue =
				this.getRegion(clientRegionName);
			if (retValue != null) return retValue;
			// The instance does not exist yet and is created from the base region's configuration.
			return createRegion(name, client, clientRegionName);
		}
		return null;
	}

	/**
	 * Returns the instance of a client dependent region admin object for
	 * the given name and the given client.
	 *
	 * @param name  The name of the cache under which it will be accessed.
	 *              It should be <code>"name"</code>.
	 * @param client The given client.
	 * @return the instance region admin object for the given name or
	 *         <code>null</code>, if no cache region with the given name was
	 *         found.
	 * @exception NullPointerException  This exception is thrown, if the
	 *                                  parameter <code>name</code> or
	 *                                  <code>client</code> is null.
	 * @see CacheRegionAdmin
	 */
	public synchronized CacheRegionAdmin getRegion(String name, String client)
	{
		if (name == null) {
			throw new NullPointerException("The parameter \"" +
								"name" + "\" is null");
		}

		if (client == null) {
			throw new NullPointerException("The parameter \"" +
								"client" + "\" is null");
		}

		// Get all meta data about the cache region.
		final RegionMetaData regMetaData =
			configStore.getRegionMetaData(name);

		if (regMetaData != null && regMetaData.regConf.isClientDependent()) {
			final String clientRegionName = name + "_" + client;
			// Unlike the overload above, this looks only at the in memory map and does not check
			// the store timestamp. A stale admin for this client can therefore still be returned.
			// The method is synchronized, like the other methods that share the map.
			CacheRegionAdmin retValue = (CacheRegionAdmin)
				regions.get(clientRegionName);
			if (retValue != null) return retValue;
			return createRegion(name, client, clientRegionName);
		}
		return null;
	}

	/**
	 * Returns whether the cache region with the given name exists.
	 *
	 * @param cacheName  The name of the cach to check for existence.
	 * @return <code>true</code> if the cache exists, otherwise
	 *         <code>false</code>.
	 */
	public boolean existsRegion(String cacheName)
	{
		return configStore.existsRegion(cacheName);
	}

	/**
	 * Returns an iterator to iterate over all available cache regions
	 * from configuration repository.
	 *
	 * @return an iterator to iterate over all available caches.
	 */
	public Iterator iterateRegions()
	{
		return new IteratorImpl(configStore.getRegionSet().iterator(),
					configStore);
	}

	/**
	 * Returns an iterator to iterate over cache regions
	 * from configuration repository.
	 *
	 * @param withoutBaseRegions If <code>true</code> the base instances of
	 *                           client-dependent regions are skipped.
	 * @return an iterator to iterate over a subset of available caches.
	 */
	public Iterator iterateRegions(boolean withoutBaseRegions)
	{
		if (!withoutBaseRegions) return iterateRegions();
		return new IteratorImpl(configStore.getRegionSet().iterator(),
					configStore, true);
	}

	/**
	 * Returns whether the plugin exists.
	 *
	 * @param extName  The global name of the plugin to test.
	 * @return <code>true</code> if the plugin exists, otherwise
	 *     <code>false</code>.
	 */
	public boolean existsPlugin(String extName)
	{
		return  configStore.existsPlugin(extName);
	}

	/**
	 * Gets all available cache regions from configuration repository.
	 *
	 * @returns set of all available caches.
	 */
	public Set getRegionSet()
	{
		return configStore.getRegionSet();
	}

	/**
	 * Gets the meta data for all available plugins of the repository.
	 *
	 * @returns a map of all available plugin meta data from the
	 *    configuration repository.
	 */
	public Map getPluginMetaData()
	{
		return configStore.getPluginMetaData();
	}

	/**
	 * Gets the meta data for all available cache regions from configuration
	 * repository.
	 *
	 * @returns a map of all available region meta data from the
	 *    configuration repository.
	 */
	public Map getRegionMetaData()
	{
		return configStore.getRegionMetaData();
	}

	/**
	 * Registers the given plugin within the repository under the given name.
	 *
	 * @param extName  The global name of the plugin.
	 * @param plugin  The plugin.
	 * @param type  The type of the plugin.
	 * @exception PluginExistsException  This exception is thrown, if a plugin
	 *                                   with the given name already exists.
	 */
	public void registerPlugin(String extName, Pluggable plugin, PluginType type)
		throws CacheException
	{
		boolean inserted = configStore.insertPlugin(extName, plugin, type);

		if (!inserted) {
			// The store returns false when the name is already taken, and that is turned into an
			// exception here.
			throw new PluginExistsException("vmc_cache_0026", extName);
		}
	}

	/**
	 * Gets a map of application names and configuration names.
	 *
	 * @returns a map of application names and configuration names.
	 */
	public Map getAppNames()
	{
		return configStore.getAppNames();
	}

	/**
	 * Unregisters the given plugin from the repository.
	 *
	 * @param extName  The global name of the plugin to unregister.
	 */
	public void unregisterPlugin(String extName)
	{
		configStore.deletePlugin(extName);
	}

	/**
	 * Get the current size of data within all local caches.
	 * 
	 * @return The current size of data within all local caches.
	 */
	public long getCurrentCacheSize()
	{
		return globalPolicy.getCurrentCacheSize();
	}

	/**
	 * Returns the upper limit of the configurable cache size.
	 * 
	 * @return long The upper limit of the global eviction policy.
	 */
	public long getUpperCacheLimit()
	{
		return globalPolicy.getUpperCacheLimit();
	}

	/**
	 * Returns the critical limit of the configurable cache size.
	 * 
	 * @return long The critical limit of the global eviction policy.
	 */
	public long getCriticalCacheLimit()
	{
		return globalPolicy.getCriticalCacheLimit();
	}

	/**
	 * Returns the start of eviction limit of the configurable cache size.
	 * 
	 * @return long The start of eviction limit of the global eviction policy.
	 */
	public long getStartOfEvictionCacheLimit()
	{
		return globalPolicy.getStartOfEvictionCacheLimit();
	}

	// ------------------------------------------------------------------------
	// Private helper methods.
	// ------------------------------------------------------------------------
	/**
	 * Creates a client dependent cache region for the given client,
	 * which depends on a non client dependent base region.
	 * 
	 * @param baseName The non client dependent base region name.
	 * @param client The given client.
	 * @param name The client specific instance region name.
	 * @return The created client specific region for the given client.
	 */
	private CacheRegionAdmin createRegion(String baseName, String client, String name)
	{
		// Case: Client specific sub region does not exists
		CacheRegionAdmin regionAdmin = this.getRegion(name);
		// Insertion and its fallback run only when no current admin exists for the instance name.
		if (regionAdmin == null) {
			try {
				final RegionMetaData regMetaData = configStore.insertRegion(name,
										 client, baseName);
				if (regMetaData == null) {
					// Case: Cache region could not be created
					loc.errorT("The cache region \"{1}\" " +
								   "has not been inserted in application " +
								   "context \"{0}\".",
								   Args.set(appContextId, name));
					return null;
				}
								
				//  Create cache region admin implementation
				regionAdmin = 
					new CacheRegionAdminImpl(name, configStore,
											 regMetaData.timeStamp);
			}
			catch (RegionExistsException ex) {
				// Case: Cache region has been already created
				regionAdmin = this.getRegion(name);
				if (regionAdmin == null) {
					// Case: Cache region does not exists -- Error!
					loc.traceThrowableT(500,
								"The cache region \"{1}\" does not exist" +
								"in application context \"{0}\".",
								Args.set(appContextId, name), ex);
					return null;
				}
			}
			catch (PluginException ex) {
				return null;
			}
			catch (CacheException ex) {
				loc.traceThrowableT(500,
							"Unexpected error during insertion of" +
							" cache region \"{1}\" in application context" +
							" \"{0}\".", Args.set(appContextId, name),
							ex);
				return null;
			}
		}

		// Put cache region admin implementation into container
		regions.put(name, regionAdmin);

		return regionAdmin;
	}

	/**
	 * Gets the cache configuration found in the application configuration
	 * named <code>configName</code> for the application named
	 * <code>appName</code>.
	 *
	 * @param regions  An initially empty <code>Map</code> where the cache
	 *                 region configurations will be stored.
	 * @param plugins  An initially empty <code>Map</code> where the registered
	 *                 plugin configurations will be stored.
	 * @exception InvalidConfigException  This exception is thrown, if the
	 *                                    persistent cache configuration is
	 *                                    invalid.
	 * @exception ConfigNotFoundException  This exception is thrown, if the
	 *                                   cache configration is not found in the
	 *                                   persistent configuration.
	 */
	private void getCacheConfiguration(String appName, String configName,
					Map regions, Map plugins)
		throws CacheException
	{
		boolean isDebug = loc.beDebug();
		final com.sap.vmc.config.ConfigManager confManager =
			CacheService.getConfigManager();

		// Retreiving configuration from repository.
		com.sap.vmc.config.Configuration config = null;
		// A configuration manager error is only traced. It then surfaces as
		// ConfigNotFoundException through the null check that follows.
		try {
			config = confManager.retrieveConfig(appName,
								configName);
		}
		catch (com.sap.vmc.config.ConfigException ex) {
			if (isDebug) {
				loc.traceThrowableT(100,
							"Problem occurred within the configuration " +
							"management", ex);
			}
		}

		if (config == null) {
			if (isDebug) {
				loc.debugT("Cache configuration \"{1}\" for " +
								  "application \"{0}\" cannot be found.",
								  Args.set(appName, configName));
			}

			throw new ConfigNotFoundException("vmc_cache_0030", appName,
										configName);
		}
		if (isDebug) {
			loc.debugT("Cache configuration \"{1}\" for " +
							   "application \"{0}\" has been found",
							   Args.set(appName, configName));
		}

		// Parsing configuration tree.
		com.sap.vmc.config.ConfigNode rootNode = config.getConfigNode();
		// The root node must be named cache_app_config. Any other name is rejected as invalid.
		if (rootNode.getName().equals("cache_app_config")) {
			getCacheConfiguration(appName, configName, regions,
					  plugins, rootNode);
		}
		else {
			throw new InvalidConfigException("vmc_cache_0020", appName,
										configName,
										"<root>",
										rootNode.getName());
		}
	}

	/**
	 * Gets the cache configuration found in <code>configNode</code>.
	 *
	 * @param regions  A <code>Map</code> wherein the cache region
	 *                 configurations will be stored.
	 * @param plugins  A <code>Map</code> wherein the registered plugin
	 *                 configurations will be stored.
	 * @param configNode  The <code>ConfigNode</code> that contains the cache
	 *                    configuration information.
	 */
	private void getCacheConfiguration(String appName, String configName,
					Map regions, Map plugins,
					com.sap.vmc.config.ConfigNode configNode)
		throws CacheException
	{
		// Parsing configuration tree.
		int i = 0;
		final com.sap.vmc.config.ConfigNode[] nodes = configNode.getChildNodes();
		for (i = 0; i < nodes.length; ++i) {
			// Only plugin and region children are allowed. Any other child name fails the whole
			// configuration.
			if (nodes[i].getName().equals("plugin")) {
				getPluginConfiguration(appName, configName, plugins,
							   nodes[i]);
			}
			else {
				if (nodes[i].getName().equals("region")) {
					getRegionConfiguration(appName, configName,
								   regions, nodes[i]);
				}
				else {
					throw new InvalidConfigException("vmc_cache_0020", appName,
												configName,
												nodes[i].getName(),
												nodes[i].getName());
				}
			}
		}
	}

	/**
	 * Gets the plugin configuration found in the given <code>configNode</code>.
	 *
	 * @param configNode  The <code>ConfigNode</code> that contains the plugin
	 *                    configuration information.
	 * @exception InvalidConfigException  This exception is thrown, if an
	 *                                    invalid plugin configuration has been
	 *                                    found in the given
	 *                                    <code>configNode</code>.
	 */
	private void getPluginConfiguration(String appName, String configName,
					Map plugins,
					com.sap.vmc.config.ConfigNode configNode)
		throws CacheException
	{
		final String name = getAttrValueWithCheck(appName, configName,
							  configNode, "name");
		final int type = getAttrIndexWithCheck(appName, configName,
						   configNode,
						   "type", PLUGIN_TYPES);

		String clazz = null;
		Properties props = null;		 // is null, if no props are given

		final com.sap.vmc.config.ConfigNode[] childNodes = configNode.getChildNodes();
		for (int i = 0; i < childNodes.length; ++i) {
			if (childNodes[i].getName().equals("class")) {
				clazz = childNodes[i].getString();
			}
			else {
				if (childNodes[i].getName().equals("init_parameters")) {
					com.sap.vmc.config.ConfigNode[] propsNodes =
						childNodes[i].
						getChildNodes();
					for (int j = 0; j < propsNodes.length; ++j) {
						if (!propsNodes[j].
							getName().
							equals("property")) {
							throw new
								InvalidConfigException(
									   "vmc_cache_0020",
									   appName,
										configName,
										childNodes[i].
										getName(),
								 propsNodes[j].
												getName());
						}
						String key =
							getAttrValueWithCheck(
												appName, configName,
												propsNodes[j],
												"name");
						String value =
							getAttrValueWithCheck(
												appName, configName,
												propsNodes[j],
												"value");
						// Props stay null when there are no property entries at all, even when
						// init_parameters is present but empty.
						if (props == null) {
							props = new Properties();
						}
						props.put(key, value);
					}
				}
				else {
					throw new InvalidConfigException("vmc_cache_0020", appName,
												configName,
												configNode.getName(),
												childNodes[i].getName());
				}
			}
		}

		PluginType pluginType = null;
		// The case numbers are indexes into PLUGIN_TYPES: storage, eviction, reader. Reordering
		// that array changes which plugin type gets mapped.
		switch (type) {
		case 0:
			pluginType = PluginType.STORAGE_PLUGIN;
			break;
		case 1:
			pluginType = PluginType.EVICTION_PLUGIN;
			break;
		case 2:
			pluginType = PluginType.CACHE_READER_PLUGIN;
			break;
		}

		PluginMetaData configData = new PluginMetaData();
		// A plugin node without a class child leaves className null; nothing here rejects it.
		configData.className = clazz;
		configData.props = props;
		configData.type = pluginType;
		configData.appName = appName;
		configData.confName = configName;

		// A duplicate plugin name in the same configuration silently replaces the earlier entry.
		plugins.put(name, configData);
	}

	/**
	 * Gets the region configuration found in the given
	 * <code>configNode</code>.
	 *
	 * @param regions  The <code>Map</code> that will contain the region
	 *                 configuration.
	 * @param configNode  The <code>ConfigNode</code> that contains the region
	 *                    configuration information.
	 * @exception InvalidConfigException  This exception is thrown, if an
	 *                                    invalid region configuration has been
	 *                                    read from the given
	 *                                    <code>configNode</code>.
	 */
	private void getRegionConfiguration(String appName, String configName,
					Map regions,
					com.sap.vmc.config.ConfigNode configNode)
		throws CacheException
	{
		String name = getAttrValueWithCheck(appName, configName,
							configNode, "name");

		final RegionConfiguration regConf = new RegionConfigurationImpl(name);
		final ElementConfiguration elmConf = new ElementConfigurationImpl();

		com.sap.vmc.config.ConfigNode[] childNodes = configNode.getChildNodes();
		for (int i = 0; i < childNodes.length; ++i) {
			if (childNodes[i].getName().equals("region_config")) {
				getRegionConfiguration(appName, configName,
							   regConf, childNodes[i]);
			}
			else {
				if (childNodes[i].getName().equals("element_config")) {
					getElementConfiguration(appName, configName,
								elmConf,
								childNodes[i]);
				}
				else {
					throw new InvalidConfigException("vmc_cache_0020", appName,
											configName,
											configNode.getName(),
											childNodes[i].getName());
				}
			}
		}

		RegionMetaData configData = new RegionMetaData();
		configData.regConf = regConf;
		configData.elmConf = elmConf;
		configData.appName = appName;
		configData.confName = configName;
		configData.extName = name;
		configData.client = null;
		
		// A duplicate region name overwrites the earlier entry. The timestamp is not set on
		// configurations read from the persistent store.
		regions.put(name, configData);
	}

	/**
	 * Gets the region configuration found in the given <code>configNode</code>.
	 *
	 * @param regConf  The <code>RegionConfiguration</code> object to be
	 *                 filled with configuration information.
	 * @param configNode  The <code>ConfigNode</code> that contains the region
	 *                    configuration information.
	 * @exception InvalidConfigException  This exception is thrown, if an
	 *                                    invalid region configuration has been
	 *                                    found in the given
	 *                                    <code>configNode</code>.
	 */
	private static void getRegionConfiguration(String appName, String configName,
						   RegionConfiguration regConf,
						   com.sap.vmc.config.ConfigNode configNode)
		throws CacheException
	{
		final com.sap.vmc.config.ConfigNode[] childNodes = configNode.getChildNodes();
		for (int i = 0; i < childNodes.length; ++i) {
			// Unknown child names are silently ignored here, unlike in the other parsers.
			if (childNodes[i].getName().equals("invalidation_scope")) {
				RegionScope scope =
					getElmRegionScope(appName, configName,
							  childNodes[i]);
				regConf.setInvalidationScope(scope);
			} else if (childNodes[i].getName().equals("eviction_policy_name")) {
				String evictionPolicy =	
					getElmValueWithCheck(appName, configName,
								 childNodes[i]);
				regConf.setEvictionPolicyName(evictionPolicy);
			} else if (childNodes[i].getName().equals("storage_plugin_name")) {
				String storagePlugin =	
					getElmValueWithCheck(appName, configName,
								 childNodes[i]);
				regConf.setStoragePluginName(storagePlugin);
			} else if (childNodes[i].getName().equals("cache_reader_name")) {
				String cacheReader =	
					getElmValueWithCheck(appName, configName,
								 childNodes[i]);
				regConf.setCacheReaderName(cacheReader);
			} else if (childNodes[i].getName().equals("priority")) {
				String priorityStr =	
					getElmValueWithCheck(appName, configName,
								 childNodes[i]);
				RegionPriority priority = getRegionPriority(priorityStr);
				regConf.setRegionPriority(priority);
			} else if (childNodes[i].getName().equals("synchronous")) {
				boolean synchronous = getElmBooleanValueWithCheck(appName,
										  configName,
										  childNodes[i]);
				regConf.setSynchronous(synchronous);
			} else if (childNodes[i].getName().equals("store_reader_miss")) {
				boolean storeReaderMiss = getElmBooleanValueWithCheck(appName, configName,
										  childNodes[i]);
				regConf.setStoreReaderMiss(storeReaderMiss);
			} else if (childNodes[i].getName().equals("client_dependent")) {
				boolean clientDependent = getElmBooleanValueWithCheck(appName, configName,
										  childNodes[i]);
				regConf.setClientDependent(clientDependent);
			} else if (childNodes[i].getName().equals("quota")) {						
				Map quota = new HashMap(3);
				int typeIndex = getAttrIndexWithCheck(appName, configName,
										 childNodes[i], "type", QUOTA_TYPES);
				com.sap.vmc.config.ConfigNode[] quotaNodes = childNodes[i].getChildNodes();
				for (int j = 0; j < quotaNodes.length; ++j) {
					String valueStr = getElmValueWithCheck(appName, configName, quotaNodes[j]);
					// A value that is not an integer throws NumberFormatException, not
					// InvalidConfigException.
					int value = Integer.parseInt(valueStr);
					String quotaLevel = quotaNodes[j].getName();
					if (quotaLevel.equals("start_of_eviction")) {
						quota.put(QuotaLevel.START_OF_EVICTION_LIMIT, new Integer(value));
					} else if (quotaLevel.equals("critical")) {
						quota.put(QuotaLevel.CRITICAL_LIMIT, new Integer(value));
					} else {
						if (quotaLevel.equals("upper")) {
							quota.put(QuotaLevel.UPPER_LIMIT, new Integer(value));
						} else {
							throw new InvalidConfigException("vmc_cache_0020",
									  appName, configName, childNodes[i].getName(), quotaLevel);
						}
					}
				}
				// Index 0 is "size" in QUOTA_TYPES. Every other index is taken as a count quota,
				// so this test must follow the order of that array.
				if (typeIndex == 0) {
					regConf.setSizeQuota(quota);
				} else {
					regConf.setCountQuota(quota);
				}
			}
		}
	}

	/**
	 * Gets the element configuration found in the given
	 * <code>configNode</code>.
	 *
	 * @param elmConf  The <code>ElementConfiguration</code> object to be
	 *                 filled with configuration information.
	 * @param configNode  The <code>ConfigNode</code> that contains the element
	 *                    configuration information.
	 * @exception InvalidConfigException  This exception is thrown, if an
	 *                                    invalid element configuration has been
	 *                                    found in the given
	 *                                    <code>configNode</code>.
	 */
	private static void getElementConfiguration(String appName, String configName,
							ElementConfiguration elmConf,
							com.sap.vmc.config.ConfigNode configNode)
		throws CacheException
	{
		com.sap.vmc.config.ConfigNode[] childNodes = configNode.getChildNodes();
		for (int i = 0; i < childNodes.length; ++i) {
			if (childNodes[i].getName().equals("time_to_live")) {
				long value = -1;
				String valueStr =
					getElmValueWithCheck(appName, configName,
								 childNodes[i]);

				try {
					value = Long.parseLong(valueStr);
				}
				catch (NumberFormatException ex) {
					throw new InvalidConfigException("vmc_cache_0033",
									 appName, configName,
										  childNodes[i].getName(),
										  valueStr);
				}
				elmConf.setTimeToLive(value);
			}
			else if (childNodes[i].getName().equals("abs_eviction_time")) {
				String valueStr =
					getElmValueWithCheck(appName, configName,
								 childNodes[i]);

				long absEvictionTime = -1;
				if (valueStr.equals("none")) {
					// "none" stores -1. The same -1 is then written again after this branch.
					elmConf.setAbsEvictionTime(-1);
				}
				else {
					try {
						// Tries a full date and time first, in the form yyyy/MM/dd HH:mm:ss.
						// SimpleDateFormat is not thread safe, and this shared static instance is
						// used without locking.
						absEvictionTime = ABS_TIME_FORMAT.parse(
										valueStr).getTime();
					}
					catch (ParseException ex) {
						// Only a time of day is given: prefix it with today's date
						String currentDate = getCurrentDate();
						currentDate = currentDate + " " + valueStr;

						try {
							absEvictionTime =
								ABS_TIME_FORMAT.
								parse(currentDate).
								getTime();
						}
						catch (ParseException ex2) {
							throw new
								InvalidConfigException("vmc_cache_0033",
												   appName,
													configName,
										   childNodes[i].
										   getName(),
															valueStr);
						}
					}
				}
				elmConf.setAbsEvictionTime(absEvictionTime);
			}
			else if (childNodes[i].getName().equals("eviction_period")) {
				String valueStr =
					getElmValueWithCheck(appName, configName,
								 childNodes[i]);
				EvictionPeriod evictionPeriod = null;

				// "none" leaves the period null, so null is what gets stored.
				if (valueStr.equals("none")) {
					;
				}
				else if (valueStr.equals("hourly")) {
					evictionPeriod = EvictionPeriod.HOURLY;
				}
				else if (valueStr.equals("daily")) {
					evictionPeriod = EvictionPeriod.DAILY;
				}
				else if (valueStr.equals("weekly")) {
					evictionPeriod = EvictionPeriod.WEEKLY;
				}
				else {
					try {
						// A custom period takes three integers separated by colons, for example
						// "1:30:0". MessageFormat returns them as Long values, which are narrowed
						// to int.
						Object values[] =
							PERIOD_FORMAT.parse(valueStr);
						evictionPeriod =
							new EvictionPeriod(
										(int) ((Long)values[0]).longValue(),
										(int) ((Long)values[1]).longValue(),
							 (int) ((Long)values[2]).longValue());
					}
					catch (ParseException ex) {
						throw new
							InvalidConfigException("vmc_cache_0033",
										   appName,
											configName,
											childNodes[i].
											getName(),
											valueStr);
					}
				}
				elmConf.setEvictionPeriod(evictionPeriod);
			}
		}
	}

	/**
	 * Gets the element value found in the given <code>configNode</code>.
	 *
	 * @param configName the name of the config entry
	 * @return The value of the given configNode.
	 * @exception InvalidConfigException  This exception is thrown, if an
	 *                                    invalid element has been found in the
	 *                                    given <code>configNode</code>.
	 */
	private static String getElmValueWithCheck(String appName, String configName,
						   com.sap.vmc.config.ConfigNode configNode)
		throws CacheException
	{
		final String value = configNode.getString();
		// Missing and empty values are both rejected.
		if (value == null || value.equals("")) {
			throw new InvalidConfigException("vmc_cache_0033", appName,
										configName,
										configNode.getName(),
										value);
		}
		return value;
	}

	/**
	 * Gets the boolean element value found in the given
	 * <code>configNode</code>.
	 *
	 * @param configName the name of the config entry
	 * @return The value of the given configNode.
	 * @exception InvalidConfigException  This exception is thrown, if an
	 *                                    invalid element has been found in the
	 *                                    given <code>configNode</code>.
	 */
	private static boolean getElmBooleanValueWithCheck(String appName, String configName,
							   com.sap.vmc.config.ConfigNode configNode)
		throws CacheException
	{
		final String value = configNode.getString();
		if (value == null || value.equals("")) {
			throw new InvalidConfigException("vmc_cache_0033", appName,
										configName,
										configNode.getName(),
										value);
		}

		// Any text other than "true", in any letter case, reads as false, so a misspelled value
		// quietly disables the flag.
		return Boolean.valueOf(value).booleanValue();
	}

	/**
	 * Gets the attribute value found in the given <code>configNode</code>,
	 * which has the given name. If the attribute is not found, an
	 * exception will be thrown.
	 *
	 * @param configName the name of the config entry
	 * @param configNode  The container for the attribute.
	 * @param attrName  The name of the attribute to be found.
	 * @exception InvalidConfigException  This exception is thrown, if the
	 *                                    attribute is not in the
	 *                                    <code>configNode</code>.
	 */
	private static String getAttrValueWithCheck(String appName, String configName,
						com.sap.vmc.config.ConfigNode configNode,
						String attrName)
		throws CacheException
	{
		final String attr = configNode.getProperty(attrName);
		if (attr == null) {
			throw new InvalidConfigException("vmc_cache_0021", appName,
										configName,
										configNode.getName(),
										attrName);
		}
		return attr;
	}

	/**
	 * Gets the output from <code>getAttrValueWithCheck</code> and handles
	 * the returned attribute value, which must have one of the values in
	 * <code>attrValues</code>. If it has one of the values in
	 * <code>attrValues</code>, the index of that value within
	 * <code>attrValues</code> is returned.
	 *
	 * @param configName the name of the config entry
	 * @param configNode  The <code>ConfigNode</code> which contains the
	 *                    attribute.
	 * @param attrName  The name of the attribute to be found.
	 * @param attrValues  An <code>Array</code> of allowed attribute values.
	 * @return index of the found attribute.
	 * @exception InvalidConfigException  This exception is thrown, if an
	 *                                    attribute does not have one of the
	 *                                    allowed values given in
	 *                                    <code>attrValues</code>.
	 */
	private static int getAttrIndexWithCheck(String appName, String configName,
						 com.sap.vmc.config.ConfigNode configNode,
						 String attrName,
						 String attrValues[])
		throws CacheException
	{
		final String attr =
			getAttrValueWithCheck(appName, configName, configNode,
						  attrName);

		// Returns the position within attrValues, and callers depend on that order.
		for (int i = 0; i < attrValues.length; ++i) {
			if (attr.equals(attrValues[i])) {
				return i;
			}
		}

		throw new InvalidConfigException("vmc_cache_0022", appName,
									configName,
									attrName,
									attr);
	}

	/**
	 * Returns a <code>RegionScope</code> depending on the value of
	 * <code>configNode</code>. <br>
	 * The value should be one of "none", "local", "instance", "cluster".
	 *
	 * @param configNode  The node containing a string represenation for a
	 *                    region scope.
	 * @exception InvalidConfigException  This exception is thrown, if an
	 *                                    attribute specifying a region scope
	 *                                    is not wellformed.
	 */
	private static RegionScope getElmRegionScope(String appName, String configName,
						 com.sap.vmc.config.ConfigNode configNode)
		throws CacheException
	{
		final String scope = configNode.getString();
		// A missing value means no invalidation scope. An unrecognized one is rejected.
		if (scope == null || scope.equals("none")) {
			return RegionScope.SCOPE_NONE;
		}
		if (scope.equals("local")) {
			return RegionScope.SCOPE_LOCAL;
		}
		else {
			if (scope.equals("instance")) {
				return RegionScope.SCOPE_INSTANCE;
			}
			else {
				if (scope.equals("cluster")) {
					return RegionScope.SCOPE_CLUSTER;
				}
				else {
					throw new
						InvalidConfigException("vmc_cache_0033",
										   appName,
										   configName,
										   configNode.getName(),
										   scope);
				}
			}
		}
	}

	/**
	 * Matching ignores case. Any unrecognized or missing level falls through to LOWEST instead of
	 * failing.
	 */
	private static final RegionPriority getRegionPriority(String priorityStr) {
		priorityStr = priorityStr.toUpperCase();
		if (priorityStr.equals("HIGHEST")) {
			return RegionPriority.HIGHEST;
		} else if (priorityStr.equals("HIGH")) {
			return RegionPriority.HIGH;
		} else if (priorityStr.equals("MEDIUM")) {
			return RegionPriority.MEDIUM;
		} else {
		    if (priorityStr.equals("LOW")) {
		    	return RegionPriority.LOW;
		    }
		}
	    return RegionPriority.LOWEST;
	}
	
	private static final String getCurrentDate()
	{
		final Calendar cal = Calendar.getInstance();
		final int year = cal.get(Calendar.YEAR);
		// Calendar months are counted from zero, so one is added.
		final int month = 1 + cal.get(Calendar.MONTH);
		final int day = cal.get(Calendar.DAY_OF_MONTH);

		return new StringBuffer().append(year).append("/").append(month).append("/").append(day).toString();
	}

	private class IteratorImpl
		implements Iterator
	{
		final Iterator mTarget;
		final ConfigurationStore configStore;
		final boolean withoutBaseRegions;
		// Result of the current call to getNext, which will
		// be returned in the future call to next.
		Object		  next;

		IteratorImpl(Iterator target, final ConfigurationStore configStore)
		{
			this(target, configStore, false);
		}
		
		IteratorImpl(Iterator target, final ConfigurationStore configStore,
				final boolean withoutBaseRegions)
		{
			mTarget = target;
			this.configStore = configStore;
			this.withoutBaseRegions = withoutBaseRegions;
			// Looks one element ahead so that hasNext can answer from the cached value alone. The
			// first region is resolved here in the constructor, not on the first call to next.
			next    = getNext();
		}

		public boolean hasNext()
		{
			return next != null;
		}

		public Object next()
		{
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			Object retValue = next;
			next = getNext();
			return retValue;
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}

		/**
		 * Advances to the next region admin to hand out, or null when the source is exhausted. A
		 * name whose getRegion call returns null also yields null here, so the iteration ends at
		 * that name even if more names follow.
		 */
		Object getNext()
		{
			while (mTarget.hasNext()) {
				String regionName = (String)mTarget.next();
				if (!withoutBaseRegions) {
					return getRegion(regionName);
				}
				final RegionMetaData regMetaData =
					configStore.getRegionMetaData(regionName);
				// Metadata can be missing for a name in the region set; such names are skipped
				// rather than ended on.
				if (regMetaData == null) continue;
				final RegionConfiguration regConf =
					regMetaData.regConf;
				// With filtering on, a client dependent region without a client is a base region
				// and is skipped. Client instances, whose client is set, and regions that are not
				// client dependent are returned.
				if (regConf.isClientDependent() && regMetaData.client == null) {
					continue;
				}
				else {
					return getRegion(regionName);
				}
			}
			return null;
		}
	}
}
