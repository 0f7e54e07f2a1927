// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.config): a provider, its storage and the metrics and actions it
// records.
package com.sap.engine.lib.cpt.config;

public class CPTProviderConfig {
  private final String name;
  private final String storageName;
  private final String[] metricNames;
  private final String[] actionNames;

  public CPTProviderConfig(String name, String description, boolean active, String layer, String storageName,
      String[] metricNames, String[] actionNames) {
    this.name = name;
    this.storageName = storageName;
    this.metricNames = metricNames;
    this.actionNames = actionNames;
  }

  public String getName() {
    return name;
  }

  public String getStorageName() {
    return storageName;
  }

  public String[] getMetricNames() {
    return metricNames;
  }

  public String[] getActionNames() {
    return actionNames;
  }
}
