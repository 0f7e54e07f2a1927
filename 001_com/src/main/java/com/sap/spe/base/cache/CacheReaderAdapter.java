/*
 * Base for cache readers: it keeps the global name and properties passed to init and returns
 * itself as the plugin instance. Both get methods return null and the lifecycle methods do
 * nothing, so subclasses override what they need.
 */
package com.sap.spe.base.cache;

import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.cache.spi.PluginContext;
import com.sap.vmc.cache.spi.resource.CacheObject;
import com.sap.vmc.cache.spi.resource.CacheReader;

import java.io.Serializable;
import java.util.Map;
import java.util.Properties;

/**
 * Base class for all classes that act as implementers of the CacheReader
 * interface. It covers common tasks such as initialization.
 *
 */
public abstract class CacheReaderAdapter implements CacheReader, Serializable
{

  private String globalName;
  protected Properties properties;


  public CacheReaderAdapter()
  {
    super();
  }

  public String getDescription()
  {
    return this.getClass().getName();
  }

  public Pluggable getInstance() throws PluginException
  {
    return this;
  }

  public String getName()
  {
    return globalName;
  }

  /**
   * Returns null for any key; subclasses that serve single lookups must override it.
   */
  public CacheObject get(String key, Object args) {
    return null; //not supported
  }

  public Map get(Map keys) {
    return null; //not supported
  }

  /**
   * Subclasses that override init should call it first, since getName and the protected properties
   * rely on the stored values.
   */
  public void init(String globalName, Properties props) throws PluginException
  {
    this.globalName = globalName;
    this.properties = props;
  }

  public void setPluginContext(PluginContext context)
  {

  }

  public void shutdown()
  {

  }

  public void start() throws PluginException
  {

  }

  public void stop()
  {

  }


}
