/*
 * Presents the element settings of one region, or of one named group, by delegating to an
 * ElementConfiguration taken from a shared closure. Every getter and setter first calls
 * updateElementConfiguration, which drops the cached delegate once the closure is no longer
 * current and looks it up again. For the group "Default" the lookup reads the region's meta data
 * from an SCConfiguration; any other group name asks an SCGroupConfiguration. Setters also run
 * inside the shared lock's executeLocked, and all public methods are synchronized on the wrapper.
 */
package com.sap.vmc.cache.impl.config;

import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.EvictionPeriod;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

/**
 * This class implements the element configuration for a cache region or group.
 * It implements the getters and sets of the attributes of the element configuration.
 */
public class WrapperElementConfigurationImpl implements ElementConfiguration{
  private static final Location location = Location.getLocation(WrapperElementConfigurationImpl.class);

  String region;
  String group;

  SharedLock lock;
  MappableSharedClosure configSc;
  
  ElementConfiguration elmConf;

    
  /**
   * The group is fixed to "Default", which makes updateElementConfiguration read the settings from
   * the region meta data rather than from a group configuration; the delegate is resolved at once.
   */
  public WrapperElementConfigurationImpl(String region, SharedLock confLock, MappableSharedClosure configSc) {
    this.region = region;
    this.group = "Default";
    this.lock = confLock;
    this.configSc = configSc;    
    updateElementConfiguration();
  }

  /**
   * Passing "Default" as group behaves like the three-argument constructor; any other name selects
   * the group configuration branch.
   */
  public WrapperElementConfigurationImpl(String region, String group, SharedLock confLock, MappableSharedClosure configSc){
    this.region = region;
    this.group = group;
    this.lock = confLock;
    this.configSc = configSc;

    updateElementConfiguration();
    
  }
  
  //-----------------------------------------------
  //implementation of ElementConfiguration interface
  //-----------------------------------------------
  public synchronized void setTimeToLive(final long interval){
    // The refresh happens inside the locked block, so the staleness check and the write to the
    // delegate both happen while the shared lock is held; every setter below follows this pattern.
    lock.executeLocked(new Runnable(){
      public void run(){
        updateElementConfiguration();
                
        elmConf.setTimeToLive(interval);
      }
    });
  }

  public synchronized void setAbsEvictionTime(final long time){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateElementConfiguration();
                
        elmConf.setAbsEvictionTime(time);
      }
    });
  }

  public synchronized void setEvictionPeriod(final EvictionPeriod period){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateElementConfiguration();
                
        elmConf.setEvictionPeriod(period);
      }
    });
  }

  public synchronized void setAbsEvictionTime(final long time, final EvictionPeriod period){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateElementConfiguration();
                
        elmConf.setAbsEvictionTime(time, period);
      }
    });
  }

  public synchronized void setAbsEvictionTime(final long time, final int day, final int hour, final int minuite){
    lock.executeLocked(new Runnable(){
      public void run(){
        updateElementConfiguration();
                
        elmConf.setAbsEvictionTime(time, day, hour, minuite);
      }
    });
  }

  /**
   * Getters refresh the delegate without the shared lock; the object monitor only orders them
   * against other calls on this wrapper.
   */
  public synchronized long getTimeToLive(){
    updateElementConfiguration();
    return elmConf.getTimeToLive();
  }

  public synchronized long getAbsEvictionTime(){
    updateElementConfiguration();
    return elmConf.getAbsEvictionTime();
  }

  /**
   * Like the other getters, this one is synchronized, so it does not refresh elmConf at the same
   * time as another thread.
   */
  public synchronized EvictionPeriod getEvictionPeriod(){
    updateElementConfiguration();
    return elmConf.getEvictionPeriod();
  }
  
  public synchronized boolean equals(Object anObject){
    updateElementConfiguration();
    return elmConf.equals(anObject);
  }

  public synchronized int hashCode(){
    updateElementConfiguration();
    return elmConf.hashCode();
  }
  
  //-----------------------------------------------
  //internal helper function for the implementation
  //-----------------------------------------------
  private void updateElementConfiguration(){
    // A stale closure is deleted and the cached delegate cleared, which forces the lookup below.
    if (!configSc.isCurrent()) {
      configSc.delete();
      elmConf = null;        
    }

    if (elmConf == null){
      // The group name decides which type the mapped closure is cast to: "Default" expects an
      // SCConfiguration, any other name an SCGroupConfiguration.
      if (group.equals("Default")){
        SCConfiguration configuration = (SCConfiguration) configSc.map();
        if (configuration == null) {
          location.errorT("The configuration for region \"{0}\" is not available.",
                          Args.set(region));
          // elmConf stays null here, so the next call on this wrapper tries the lookup again.
          return;
        }

        SCRegionConfiguration regConf = configuration.regConfData;

        ConfigurationStore.RegionMetaData regMetaData = regConf.getRegionMetaData(region);

        // This is a reference to the element configuration inside the region meta data, so setters
        // through the wrapper change that meta data object.
        elmConf = regMetaData.elmConf;
      }else{
        SCGroupConfiguration configuration = (SCGroupConfiguration) configSc.map();
        if (configuration == null) {
          location.errorT("The group configuration is not available.");
          return;
        }

        elmConf = configuration.getElementConfiguration(group);
      }
    }
  }
}
