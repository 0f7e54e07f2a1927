// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.config): a storage, the class handling it and its properties.
package com.sap.engine.lib.cpt.config;

import java.util.Properties;

public class CPTStorageConfig {
  private final String name;
  private final String handlerClassName;
  private final int bufferSize;
  private final Properties properties;

  /** bufferSize: how many records are collected before they are written out together. */
  public CPTStorageConfig(String name, String handlerClassName, int bufferSize, Properties properties) {
    this.name = name;
    this.handlerClassName = handlerClassName;
    this.bufferSize = bufferSize;
    this.properties = properties;
  }

  public String getName() {
    return name;
  }

  public String getHandlerClassName() {
    return handlerClassName;
  }

  public int getBufferSize() {
    return bufferSize;
  }

  public Properties getProperties() {
    return properties;
  }
}
