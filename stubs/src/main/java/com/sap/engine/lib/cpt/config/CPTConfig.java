// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.config): a whole trace configuration. One read from XML has no
// storages and no provider; those are given when configurations are composed.
package com.sap.engine.lib.cpt.config;

public class CPTConfig {
  private final CPTLayerConfig[] layers;
  private CPTMetricDefinitionConfig[] metrics;
  private final CPTStorageConfig[] storages;
  private final CPTCorrelatorDefinitionConfig[] correlators;
  private final CPTModuleConfig[] modules;
  private final CPTProviderConfig provider;

  public CPTConfig(CPTLayerConfig[] layers, CPTMetricDefinitionConfig[] metrics, CPTStorageConfig[] storages,
      CPTCorrelatorDefinitionConfig[] correlators, CPTModuleConfig[] modules, CPTProviderConfig provider) {
    this.layers = layers;
    this.metrics = metrics;
    this.storages = storages;
    this.correlators = correlators;
    this.modules = modules;
    this.provider = provider;
  }

  public CPTLayerConfig[] getLayerConfigs() {
    return layers;
  }

  public CPTMetricDefinitionConfig[] getMetricDefinitionConfigs() {
    return metrics;
  }

  /** Adds the metrics whose names are not there yet. */
  public void addMetricDefinitionConfigs(CPTMetricDefinitionConfig[] more) {
    java.util.List<CPTMetricDefinitionConfig> all = new java.util.ArrayList<CPTMetricDefinitionConfig>(
        java.util.Arrays.asList(metrics));
    java.util.Set<String> names = new java.util.HashSet<String>();
    for (CPTMetricDefinitionConfig m : metrics) {
      names.add(m.getName());
    }
    for (CPTMetricDefinitionConfig m : more) {
      if (names.add(m.getName())) {
        all.add(m);
      }
    }
    metrics = all.toArray(new CPTMetricDefinitionConfig[all.size()]);
  }

  public CPTStorageConfig[] getStorageConfigs() {
    return storages;
  }

  public CPTCorrelatorDefinitionConfig[] getCorrelatorDefinitionConfigs() {
    return correlators;
  }

  public CPTModuleConfig[] getModuleConfigs() {
    return modules;
  }

  public CPTProviderConfig getProviderConfig() {
    return provider;
  }
}
