/*
 * Presents one region's RegionConfiguration by delegating to the instance held in that region's
 * meta data inside an SCConfiguration mapped from a shared closure. Each public method first calls
 * updateRegionConfiguration, which deletes the closure and clears the cached delegate once the
 * closure is no longer current, then looks the region up again. Setters run inside the shared
 * lock's executeLocked, and all public methods are synchronized on the wrapper. The three
 * plugin-name setters first ask the ConfigurationStore for the instance behind the old name and
 * shut it down, then record the new name.
 */
package com.sap.vmc.cache.impl.config;

import com.sap.vmc.cache.admin.RegionConfiguration;
import com.sap.vmc.cache.core.QuotaLevel;
import com.sap.vmc.cache.core.RegionPriority;
import com.sap.vmc.cache.core.RegionScope;
import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.logging.Location;

import java.util.Map;

/**
 * Wraps the region configuration held in the shared closure and reloads it
 * whenever the shared closure is no longer current.
 */
public class WrapperRegionConfigurationImpl implements RegionConfiguration {
  private static final Location location = Location.getLocation(WrapperRegionConfigurationImpl.class);

  String region;
  SharedLock lock;
  MappableSharedClosure configSc;

  RegionConfiguration regConf;
  ConfigurationStore store;

  /**
   * The store is used only by the plugin-name setters to find the instance behind the old name;
   * the delegate is resolved at once.
   */
  public WrapperRegionConfigurationImpl(String region, ConfigurationStore store, SharedLock confLock, MappableSharedClosure configSc) {
    this.region = region;
    this.store = store;
    this.lock = confLock;
    this.configSc = configSc;

    updateRegionConfiguration();
  }

  //-----------------------------------------------
  //implementation of RegionConfiguration interface
  //-----------------------------------------------
  public synchronized void setInvalidationScope(final RegionScope scope){
    // Refreshing inside the locked block makes the staleness check and the write happen under the
    // same shared lock; every setter below uses this pattern.
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();
                
        regConf.setInvalidationScope(scope);
      }
    });
  }
  public synchronized void setRegionPriority(final RegionPriority priority){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();
                
        regConf.setRegionPriority(priority);
      }
    });
  }

  public synchronized void setSizeQuota(final QuotaLevel level, final int size){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();
                
        regConf.setSizeQuota(level, size);
      }
    });
  }

  public synchronized void setSizeQuota(final Map levels){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();
                
        regConf.setSizeQuota(levels);
      }
    });
  }

  public synchronized void setCountQuota(final QuotaLevel level, final int count){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();
                
        regConf.setCountQuota(level, count);
      }
    });
  }

  public synchronized void setCountQuota(final Map quotas){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();
                
        regConf.setCountQuota(quotas);
      }
    });
  }

  public synchronized void setEvictionPolicyName(final String evictionPolicyName){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();

        // The old name must be read before the change, because after setEvictionPolicyName the
        // delegate only holds the new one.
        String oldPluginName = regConf.getEvictionPolicyName();

        // With no previous policy there is no instance to shut down.
        if (oldPluginName != null) {
          try {
            // getPlugin may return null when no instance exists yet; then there is nothing to shut
            // down.
            Pluggable plugin = store.getPlugin(region, oldPluginName);
            if (plugin != null) {
              plugin.shutdown();
            }
          }
          catch (PluginException ex) {
            // No handling
          }
        }

        // A CacheException from the delegate is only traced, so callers of this setter never see
        // it and the old plugin stays shut down.
        try {
          regConf.setEvictionPolicyName(evictionPolicyName);
        }
        catch (CacheException ex) {
          // This is an unexpected situation.
          location.traceThrowableT(500, "Unexpected exception during update" +
                                   "of eviction policy name.", ex);  
        }        

      }
    });
  }

  /**
   * Same sequence as setEvictionPolicyName: shut down the instance behind the old storage plugin
   * name, then record the new name; a PluginException from the lookup or the shutdown is ignored,
   * so the new name is still set.
   */
  public synchronized void setStoragePluginName(final String storagePluginName){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();
                
        String oldPluginName = regConf.getStoragePluginName();

        if (oldPluginName != null) {
          try {
            Pluggable plugin = store.getPlugin(region, oldPluginName);
            if (plugin != null) {
              plugin.shutdown();
            }
          }
          catch (PluginException ex) {
            // No handling
          }
        }

        try {
          regConf.setStoragePluginName(storagePluginName);
        }
        catch (CacheException ex) {
          // This is an unexpected situation.
          location.traceThrowableT(500, "Unexpected exception during update" +
                                   "of storage plugin name.", ex);        
        }
      }
    });
  }

  /**
   * Same sequence as the other plugin setters, applied to the cache reader name.
   */
  public synchronized void setCacheReaderName(final String cacheReaderName){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();

        String oldPluginName = regConf.getCacheReaderName();

        if (oldPluginName != null) {
          try {
            Pluggable plugin = store.getPlugin(region, oldPluginName);
            if (plugin != null) {
              plugin.shutdown();
            }
          }
          catch (PluginException ex) {
            // No handling
          }
        }

        try {
          regConf.setCacheReaderName(cacheReaderName);
        }
        catch (CacheException ex) {
          // This is an unexpected situation.
          location.traceThrowableT(500, "Unexpected exception during update" +
                                   "of cache reader name.", ex);          
        }
      }
    });
  }

  public synchronized void setTraceMode(final boolean flag){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();
                
        regConf.setTraceMode(flag);
      }
    });
  }
  public synchronized void setSynchronous(final boolean flag){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();
                
        regConf.setSynchronous(flag);
      }
    });
  }

  public synchronized void setStoreReaderMiss(final boolean storeReaderMiss){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration();
                
        regConf.setStoreReaderMiss(storeReaderMiss);
      }
    });
  }

  public synchronized void setClientDependent(final boolean clientDependent){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateRegionConfiguration(); 
        
        regConf.setClientDependent(clientDependent);
      }
    });
  }

  /**
   * Getters refresh the delegate without taking the shared lock; only the wrapper's monitor orders
   * them against other calls on this wrapper.
   */
  public synchronized RegionScope getRegionScope(){
    updateRegionConfiguration();
    return regConf.getRegionScope();
  }
  public synchronized RegionPriority getRegionPriority(){
    updateRegionConfiguration();
    return regConf.getRegionPriority();
  }
  public synchronized RegionScope getInvalidationScope(){
    updateRegionConfiguration();
    return regConf.getInvalidationScope();
  }
  public synchronized int getSizeQuota(QuotaLevel level){
    updateRegionConfiguration();
    return regConf.getSizeQuota(level);
  }
  public synchronized int getCountQuota(QuotaLevel level){
    updateRegionConfiguration();
    return regConf.getCountQuota(level);
  }
  public synchronized int getId(){
    updateRegionConfiguration();
    return regConf.getId();
  }
  public synchronized boolean getTraceMode(){
    updateRegionConfiguration();
    return regConf.getTraceMode();
  }
  public synchronized boolean isSynchronous(){
    updateRegionConfiguration();
    return regConf.isSynchronous();
  }
  public synchronized boolean isStoreReaderMiss(){
    updateRegionConfiguration();
    return regConf.isStoreReaderMiss();
  }

  public synchronized boolean isClientDependent(){
    updateRegionConfiguration();
    return regConf.isClientDependent();
  }

  public synchronized String getStoragePluginName(){
    updateRegionConfiguration();
    return regConf.getStoragePluginName();
  }

  public synchronized String getEvictionPolicyName(){
    updateRegionConfiguration();
    return regConf.getEvictionPolicyName();
  }

  public synchronized String getCacheReaderName(){
    updateRegionConfiguration();
    return regConf.getCacheReaderName();
  }
  
  /**
   * Equality and hash code are delegated to the current region configuration after a refresh.
   */
  public synchronized boolean equals(Object anObject){
    updateRegionConfiguration();
    return regConf.equals(anObject);
  }

  public synchronized int hashCode(){
    updateRegionConfiguration();
    return regConf.hashCode();
  }

  //-----------------------------------------------
  //internal helper function for the implementation
  //-----------------------------------------------
  private void updateRegionConfiguration(){
    // A closure that is no longer current is deleted and the cached delegate cleared, so the block
    // below maps the closure again.
    if (!configSc.isCurrent()) {
      configSc.delete();
      regConf = null;        
    }

    if (regConf == null){
      SCConfiguration configuration = (SCConfiguration) configSc.map();
      if (configuration == null) {
        location.errorT("The region configuration is not available.");
        // regConf stays null here, so the next call on this wrapper tries the lookup again.
        return;
      }

      SCRegionConfiguration regionConfig = configuration.regConfData;
      ConfigurationStore.RegionMetaData regMetaData = regionConfig.getRegionMetaData(region);

      // This is the reference that SCRegionConfiguration.updateRegion assigns in the meta data;
      // the wrapper keeps the reference it read until it is cleared above.
      regConf = regMetaData.regConf;
    }
  }
}
