package com.sap.util.cache.spi;

import com.sap.util.cache.exception.PluginException;

import java.util.Properties;

public interface Pluggable {

  /**
   * It is necessary to return an instance and not the target itself since the holder instance does not have
   * reference to a context holding plugin perstistent properties
   */
  public Pluggable getInstance() throws PluginException;

  /**
   * The context must be set before init so the plugin knows its region name and id.
   */
  public void setPluginContext(PluginContext context);

  /**
   * Called once per instance with its name and properties; start follows, then stop and shutdown.
   */
  public void init(String instanceName, Properties instanceProperties) throws PluginException;

  public void start() throws PluginException;

  public void stop();

  public void shutdown();

  public String getName();
  
  public String getDescription(); 

}
