package com.sap.vmc.cache.impl.config;

import com.sap.vmc.application.admin.Activation;
import com.sap.vmc.application.admin.AppManager;
import com.sap.vmc.application.admin.AppManagerFactory;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.exception.ResourceAccessor;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class contains the configuration of all plugins.
 * Each plugin is identified by a unique name within the
 * whole server.
 * Plugins are not application specific.
 */
public class SCPluginConfiguration implements Serializable {
  /**
   * The logger location is taken from SCConfigurationStore, so messages from this class are
   * reported under that class's location.
   */
  private static final Location loc = Location.getLocation(SCConfigurationStore.class);
  private static final Category cat = Category.getCategory(Category.SYS_SERVER, "Cache");
  private static final AppManager appManager;

  static {
    loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
    cat.setResourceBundleName(ResourceAccessor.getResourceBundleName());
    // The application manager is looked up only when the engine type is 1; for any other engine it
    // stays null and every plugin is loaded through the thread's context class loader.
    appManager = (SystemInfo.getEngineType() == SystemInfo.TYPE_DW) ? AppManagerFactory.getInstance() : null;
  }

  /**
   * Maps plugin name to ConfigurationStore.PluginMetaData. Not synchronized, so concurrent inserts
   * and loads need outside coordination.
   */
  HashMap plugins = new HashMap();

  /**
   * @param pluginName the internal plugin name, must be unique within the server.
   * @return true if a plugin with the given name exists otherwise return false.
   */
  public boolean existsPlugin(String pluginName){
    return plugins.containsKey(pluginName);
  }

  /**
   * Adds a plugin to the plugin configuration. Each plugin is identified by
   * a unique name within the server.
   * @param name
   * @param pDescriptor ConfigurationStore.PluginMetaData
   */
  public void insert(String name, ConfigurationStore.PluginMetaData pDescriptor){
    // An existing entry with the same name is replaced, not rejected.
    plugins.put(name, pDescriptor);
  }

  /**
   * Adds all entries of the map to the configuration.
   * @param pluginMetaData a map with <(String (pluginName), ConfigurationStore.PluginMetaData)>
   */
  public void insert(Map pluginMetaData){
    // Entries from the map overwrite existing plugins with the same name.
    plugins.putAll(pluginMetaData);
  }
  
  /**
   * @param pluginName the internal plugin name, must be unique within the server.
   * @return the plugin or null if plugin is not available.
   */
  Pluggable loadPlugin(String appPrefix, String pluginName) throws PluginException {
    Pluggable pluggable = null;
    ConfigurationStore.PluginMetaData plgmd = (ConfigurationStore.PluginMetaData)plugins.get(pluginName);
    if (plgmd == null) {
      return null;
    }

    // The class is resolved through the application's loader, so a plugin class deployed with one
    // application is found only under that application's prefix.
    ClassLoader loader = getClassLoader(appPrefix);
    
    try {
      Class pluggableClazz = loader.loadClass(plgmd.className);

      pluggable = (Pluggable)pluggableClazz.newInstance(); 

      // If init throws, the half-built instance is dropped and the exception is passed on to the
      // caller.
      pluggable.init(pluginName, plgmd.props);
    }
    catch (java.lang.ClassNotFoundException ex) {
      cat.logThrowable(400,
                       loc,
                       (Object) "vmc_cache_0006",
                       Args.set(plgmd.className),
                       "The plugin \"{0}\" cannot be loaded.",
                       ex);
    }
    catch (java.lang.IllegalAccessException ex) {
      cat.logThrowable(400,
                       loc,
                       (Object) "vmc_cache_0007",
                       Args.set(plgmd.className),
                       "The plugin \"{0}\" cannot be accessed.",
                       ex);
    }
    catch (java.lang.InstantiationException ex) {
      cat.logThrowable(400,
                       loc,
                       (Object) "vmc_cache_0008",
                       Args.set(plgmd.className),
                       "The plugin \"{0}\" cannot be instantiated.",
                       ex);
    }
    catch (PluginException ex) {
      cat.logThrowable(400,
                       loc,
                       (Object) "vmc_cache_0009",
                       Args.set(appPrefix, plgmd.className),
                       "The plugin \"{1}\" cannot be initialized in application context \"{0}\".",
                       ex);
      // Unlike the reflection failures above, which are only logged and yield null, an init
      // failure reaches the caller.
      throw ex;
      
    }

    return pluggable;
  }

  /**
   * Returns the activation's loader when one exists for the prefix, otherwise the current thread's
   * context class loader.
   */
  ClassLoader getClassLoader(String appPrefix) {
    if (appManager == null) {
      // Single engine uses current context class loader.
      return Thread.currentThread().getContextClassLoader();
    }

    Activation activation = appManager.getActivation(appPrefix);

    if (activation == null) {
      // No activation for this application: fall back to the context class loader
      return Thread.currentThread().getContextClassLoader();
    }

    return activation.getClassLoader();
  }

}
