package com.sap.vmc.cache.impl.config;

import com.sap.vmc.cache.admin.RegionConfiguration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the meta data of all registered regions.
 * A region is uniquely defined by its name. If a region already
 * exists when it is inserted, its configuration will be overwritten.
 */
public class SCRegionConfiguration implements Serializable {
  /**
   * Maps internal region name to ConfigurationStore.RegionMetaData. Not synchronized; callers must
   * coordinate access.
   */
  HashMap regions = new HashMap();

  /**
   * Return true if the intRegionName is already available in the region configuration.
   * Other wise it will be return false.
   */
  public boolean existsRegion(String intRegionName){
    return regions.containsKey(intRegionName);
  }

  /**
   * Insert the region configuration into the current region configuration.
   * @param intRegionName region name.
   * @param regData ConfigurationStore.RegionMetaData
   */
  public void insertRegion(String intRegionName, ConfigurationStore.RegionMetaData regData){
    // A second insert under the same name replaces the earlier metadata.
    regions.put(intRegionName, regData);
  }

  /**
   * Inserts a map with <(intRegionName(String), ConfigurationStore.RegionMetaData)>
   */
  public void insertRegion(Map regMetaData){
    // Entries in the map overwrite existing regions with the same name.
    regions.putAll(regMetaData);
  }

  /**
   * @return Returns a Set of the names of all configured regions.
   */
  public Set getRegionSet(){
    // The returned set is a live view of the map's keys, so inserts and deletes show up in it and
    // removing a name from it removes the region.
    return regions.keySet();
  }

  /**
   * Read the region meta data from outside of this class.
   * @param intRegionName
   * @return RegionMetaData
   */
  public ConfigurationStore.RegionMetaData getRegionMetaData(String intRegionName){
    return (ConfigurationStore.RegionMetaData)regions.get(intRegionName);
  }

  /**
   * Delete region from the current region configuration.
   * @param intRegionName
   */
  public void deleteRegion(String intRegionName){
    // Removing an unknown region has no effect.
    regions.remove(intRegionName);
  }

  /**
   * Update the region configuration in the meta data of the region.
   * Does nothing if the region is unknown.
   * @param intRegionName region name
   * @param regConf RegionConfiguration
   */
  public void updateRegion(String intRegionName, RegionConfiguration regConf){
    ConfigurationStore.RegionMetaData regMetaData = (ConfigurationStore.RegionMetaData)regions.get(intRegionName);
    if(regMetaData == null)
      return;
    // Only the region configuration is replaced; the rest of the metadata object is kept, and
    // every holder of this metadata object sees the change.
    regMetaData.regConf = regConf;
  }
}
