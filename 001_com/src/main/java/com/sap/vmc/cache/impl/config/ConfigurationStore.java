package com.sap.vmc.cache.impl.config;

import com.sap.vmc.cache.admin.PluginType;
import com.sap.vmc.cache.admin.RegionConfiguration;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.impl.SharedRegionMonitor;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This is the interface for the meta data storage for the Session Cache.
 */
public interface ConfigurationStore {
    /**
     * Get the application the underlying storage is created for
     *
     * @return the application name
     */
    public String getApplicationContext();

    /**
     * Get the sharing domain for the underlying storage.
     *
     * @param regionName
     *            The name of the region
     * @return the sharing domain
     */
    public SharingDomain getRegSharingDomain(String regionName);

    /**
     * Get monitor with the highest version for this region and acquire a read lock on this monitor.
     * The caller should release the lock after done with the monitor.
     * If this method is called for a shared store and no monitor is created in the
     * underlying shared memory yet for the given region name a new monitor will be created.
     *
     * @param regionName
     *            The name of the region
     * @param load
     *            If true, the monitor will be initialized with the content from
     *            the underlying storage.
     * @return the monitor holding the meta data for the given region
     */
    public SharedRegionMonitor getSharedMonitor(String regionName,
                                                boolean load);

    /**
     * Get monitor with the given version for this region and acquire a read lock on this monitor.
     * The caller should release the lock after done with the monitor.
     * If no monitor with this version had been created yet, null is returned.
     *
     * @param regionName
     *            The name of the region
     * @param version
     *            The version of the monitor requested
     * @return the monitor holding the meta data for the given region and version
     */
    public SharedRegionMonitor getSharedMonitor(String regionName,
                                                int version);

    /**
     * Get a list of all the monitors created for this region.
     * The list is not sorted.
     *
     * @param regionName
     *            The name of the region
     * @return the list of monitors created for this region
     */
    public List getSharedMonitors(String regionName);

    /**
     * Get the shared lock for the configuration storage.
     *
     * @return the shared configuration lock
     */
    public SharedLock getConfigurationLock();

    /**
     * Returns true if the configuration store contains an entry for a given property set
     *
     * @param appName
     *            name of the application the shared property set is named for
     * @param confName
     *            name of the shared property set
     * @return true if an entry is present for the given property set, otherwise false
     */
    public boolean existsAppConfiguration(String appName, String confName);

    /**
     * Inserts an application configuration into the configuration store. This
     * named set of properties and plugins can be used to reduce the number of
     * regions in the meta data storage.
     *
     * @param appName
     *            name of the application context for the shared configuration
     * @param confName
     *            name of the shared configuration
     * @param map
     *            map of properties contained in the shared configuration
     * @param plugins
     *            map of shared plugins for this shared configuration
     * @return true if an entry was inserted into the configuration store, otherwise false
     * @throws CacheException
     *             Thrown if an access to the configuration store is not possible
     */
    public boolean insertAppConfiguration(String appName, String confName,
                                          Map map, Map plugins) throws CacheException;

    /**
     * Returns the names of the configuration entries registered in the configuration store
     * @return map with all the configuration names present in the configuration store
     */
    public Map getAppNames();

    /**
     * Resolve plugin with the given name. The properties configured for this plugin
     * are assigned to new plugin instance using {@link com.sap.vmc.cache.spi.Pluggable#init(java.util.Properties)}.
     * And the cache framework will get a callback after initialization of the
     * plugin using {@link com.sap.vmc.cache.spi.Pluggable#postInit}.
     * The Plugin is shared within the application or cache system.
     *
     * @param name
     *            The name of the plugin as stored in the configuration.
     * @param clientInfo
     *            A cache client info as for the invocation of the
     *            {@link com.sap.vmc.cache.spi.Cache#getValue} method.
     *            This client info is passed to the new plugins via
     *            {@link com.sap.vmc.cache.spi.Pluggable#postInit}.
     * @return The plugin or null if the plugin was not found in the configuration store.
     * @throws PluginException
     *             Will be thrown in case the plugin was found in the configuration store
     *             but the instantiation and initialization of the plugin failed.
     */
    public Pluggable getPlugin(String name, String clientInfo) throws PluginException;

    /**
     * Tells whether a plugin exists
     * @param name
     *            The name of the plugin as stored in the configuration.
     * @return
     *            True, if a plugin can be found.
     */
    public boolean existsPlugin(String name);

    /**
     * Insert a new region into the meta data storage.<br>
     * If the extension name is already used for another region under the application
     * context an entry will not be created in the meta data storage.
     *
     * @param regionName
     *            The region name. This name must be used as the name of the region
     *            in all other calls to this structure.
     * @param regMonitor
     *            The meta data representing the region to be created.
     * @throws CacheException
     *             Will be thrown if an access to the underlying storage is not possible
     */
    public void insertRegion(String regionName,
                             RegionMetaData regMonitor) throws CacheException;

    /**
     * Insert a new region into the configuration store based on a shared property
     * set stored in the configuration section. If the extension name is already
     * used for another region under the application context a region is not entered into
     * the meta data storage. However, if the property setting for the existing region are
     * equal to the shared property set or the setting for a used plugin with the
     * attached property sets, the existing region is created to serve the new extension name.
     *
     * @param appName
     *            name where the shared property set is stored
     * @param confName
     *            name of the shared property set
     * @param extName
     *            extension name for the configuration of the region
     * @return the meta data for the new region inserted using the configuration name
     * @throws CacheException
     *             Will be thrown if an access to the underlying storage is not possible or
     *             if there was a conflict while creating the region.
     */
    public RegionMetaData insertRegion(String appName,
                                       String confName, String extName) throws CacheException;

    /**
     * Get the region meta data from the meta data storage.
     *
     * @param regionName
     *            name of the region
     * @return meta data information. The identity of the meta data is undefined
     */
    public RegionMetaData getRegionMetaData(String regionName);

    /**
     * Get a map containing the meta data for all regions contained in the meta data storage. The map will contain
     * instances of type RegionMetaData.
     *
     * @return map containing all regions
     */
    public Map getRegionMetaData();

    /**
     * Get an element configuration for the region with the given name
     *
     * @param regionName
     *            the name of the region for which the configuration is requested
     * @param clone
     *            If true, the configuration is cloned before returned
     * @return the element configuration for the requested region
     */
    public ElementConfiguration getGroupConfiguration(String regionName,
                                                      boolean clone);

    /**
     * Insert a group configuration for a given region in the meta data registry.
     * This class is intended to support internal calls only. If the given region
     * name does not exist in the meta data registry no entry is inserted and false
     * is returned. If the default value of the configuration does not correspond to
     * the default cache configuration for the given region no entry is also inserted
     * and false is returned. If a configuration is inserted the version is generated.
     * <br>
     *
     * @param regionName
     *            The name of the region for which the configuration is inserted
     * @param groupName
     *            The name of the group to be inserted for this configuration
     * @param elmConf
     *            The element configuration to be inserted for this region
     * @return true if a entry has been created otherwise false
     */
    public boolean insertGroup(String regionName,
                               String groupName, ElementConfiguration elmConf);

    /**
     * Delete the region from the element configuration store.
     *
     * @param regionName
     *            The name of the region to delete
     */
    public void deleteRegion(String regionName);

    /**
     * Delete a group configuration form the element configuration store.
     *
     * @param regionName
     *            The name of the region for which the group is deleted
     * @param groupName
     *            Name of the group to be deleted.
     */
    public void deleteGroup(String regionName, String groupName);

    /**
     * Delete Cache Configuration and release all the associated resources.
     * Allows for proper cleanup during application shutdown
     */
    public void delete();

    /**
     * Update the region configuration to the given values.
     * A new version is created for this monitor.
     *
     * The caller of this method must ensure that the cached
     * monitors cleaned up before calling this method to prevent
     * dead locks.
     * @param name
     *            The name of the region for which the configuration is updated.
     * @param conf
     *            The BaseRegionConfiguration to update the region configuration
     * @throws CacheException
     *             Will be thrown if an access to the config store is not possible
     */
    public void updateRegionConfiguration(String name,
                                          RegionConfiguration conf) throws CacheException;

    /**
     * Update a group configuration for a given region in the meta data registry.
     * If the group does not exist a new entry is created. <br>
     * If the region name does not exist in the meta data registry no entry is inserted.
     * A new version is created for this monitor.
     *
     * The caller of this method must ensure that the cached
     * monitors cleaned up before calling this method to prevent
     * dead locks.
     * <br>
     *
     * @param regionName
     *            The name of the region for which the configuration is inserted
     * @param groupName
     *            The name of the group to be inserted for this configuration
     * @param elmConf
     *            The element configuration to be inserted for this region
     */
    public void updateGroupConfiguration(String regionName,
                                         String groupName, ElementConfiguration elmConf);

    /**
     * Get a region configuration for this region name. To do so the meta data structure
     * keeping the meta data is read and if necessary, updated and at least locked for copy-
     * out from another process after update.  A read lock on the meta data structure is taken
     * during this call.
     *
     * @param regionName
     *            The name of the region for which the configuration is updated.
     * @param clone
     *            If true, the configuration is cloned before returned
     * @return the region configuration for this region.
     */
    public RegionConfiguration getRegionConfiguration(String regionName,
                                                      boolean clone);

    /**
     * Get the element configuration of the specific group within a region. take a read
     * lock on the meta data structure during this call.
     *
     * @param regionName
     *            name of the, region the group is in question
     * @param groupName
     *            name of the group if the returned configuration wanted
     * @param clone
     *            If true, the configuration is cloned before returned
     * @return the element configuration for the given region and group
     */
    public ElementConfiguration getGroupConfiguration(String regionName,
                                                      String groupName, boolean clone);

    /**
     * Check if a region with this name exists in the meta data storage.
     *
     * @param regionName
     *            the name of the region requested
     * @return true, if a region with this name exists in the meta data storage otherwise false.
     */
    public boolean existsRegion(String regionName);

    /**
     * Check if a group with this name exists in the meta data storage.
     *
     * @param regionName
     *            the name of the region requested
     * @param groupName
     *            the name of the group requested
     * @return true, if a group with this name exists in the meta data storage otherwise false.
     */
    public boolean existsGroup(String regionName, String groupName);

    /**
     * Get a set containing all regions contained in the meta data storage.
     * The region names are of type String
     *
     * @return set containing all regions contained in the meta data storage
     */
    public Set getRegionSet();

    /**
     * Get a set containing all groups contained for a given region
     *
     * @param regionName
     *            the name of the region for which the set of groups is requested
     * @return set containing all groups for the given region. Empty set if no groups
     *         are defined for this region or region does not exist.
     */
    public Set getGroupSet(String regionName);

    /**
     * Insert a generic plugin in the cache configuration.
     *
     * @param name
     *            the name under which the plugin is stored in the cache configuration.
     * @param plugin
     *            the plugin to be stored in the plugin registry.
     * @param type
     *            the plugin type to be registered.
     * @return true if the plugin was inserted successfully, otherwise false
     * @throws CacheException
     *             Thrown when the plugin has not been created
     */
    public boolean insertPlugin(String name, Pluggable plugin, PluginType type)
        throws CacheException;

    /**
     * Remove the plugin with the given name from the plugin registry.
     *
     * @param name
     *            The name of the plugin as stored in the configuration.
     */
    public void deletePlugin(String name);

    /**
     * Get a map containing the meta data for all the plugins contained in the meta data storage.
     * The map will contain instances of type PluginMetaData.
     *
     * @return map containing all plugins meta data
     */
    public Map getPluginMetaData();

    /**
     * Meta data of a region, for internal purposes only in order to access
     * the RegionConfiguration instance.
     */
    static class RegionMetaData implements Serializable {
        /**
         * Name of the region inside its application context; the region insert methods create no
         * entry when this is already used by another region under the same context.
         */
        public String extName;
        /**
         * Client information of the region, kept with the rest of the meta data so a stored region
         * can be described without its configuration objects.
         */
        public String client;
        /**
         * Application under which a shared configuration was stored; set together with confName
         * when the region was created from a named configuration.
         */
        public String appName;
        /**
         * Name of the shared configuration the region was created from; lets an existing region be
         * reused when its settings equal that configuration.
         */
        public String confName;
        /**
         * Time stamp of the meta data entry as a long value; this class only holds it and sets no
         * unit of its own.
         */
        public long timeStamp;
        /**
         * Region configuration returned by getRegionConfiguration, either as is or cloned when the
         * caller asks for a clone.
         */
        public RegionConfiguration regConf;
        /**
         * Default element configuration of the region; insertGroup refuses a group whose default
         * does not match it.
         */
        public ElementConfiguration elmConf;
    }

    /**
     * Meta data of a plugin, for internal purposes only in order to access
     * the class name of the plugins.
     */
    static class PluginMetaData implements Serializable {
        /**
         * Fully qualified class name from which getPlugin builds a new plugin instance.
         */
        public String className;
        /**
         * Properties handed to the new instance through Pluggable.init before postInit is called.
         */
        public Properties props;
        /**
         * Plugin type given to insertPlugin when the plugin was registered.
         */
        public PluginType type;
        /**
         * Application of the shared configuration the plugin belongs to, if it was stored with
         * one.
         */
        public String appName;
        /**
         * Name of the shared configuration the plugin belongs to, paired with appName.
         */
        public String confName;
    }
}
