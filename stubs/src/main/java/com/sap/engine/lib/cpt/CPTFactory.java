// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): builds a provider from a configuration.
package com.sap.engine.lib.cpt;

import com.sap.engine.lib.cpt.config.CPTActionConfig;
import com.sap.engine.lib.cpt.config.CPTConfig;
import com.sap.engine.lib.cpt.config.CPTMetricDefinitionConfig;
import com.sap.engine.lib.cpt.config.CPTModuleConfig;
import com.sap.engine.lib.cpt.config.CPTProviderConfig;
import com.sap.engine.lib.cpt.config.CPTStorageConfig;

public final class CPTFactory {
  private CPTFactory() {
  }

  /**
   * A provider for the configuration's provider entry: its metrics and actions (those the provider
   * entry names, of the configured modules) and its storage, whose handler class is instantiated.
   */
  public static CPTProvider getProvider(CPTConfig config) throws CPTException {
    CPTProviderConfig pc = config.getProviderConfig();
    java.util.List<String> metricNames = java.util.Arrays.asList(pc.getMetricNames());
    java.util.List<String> actionNames = java.util.Arrays.asList(pc.getActionNames());
    CPTMetadata metadata = new CPTMetadata();
    for (CPTMetricDefinitionConfig m : config.getMetricDefinitionConfigs()) {
      if (metricNames.contains(m.getName())) {
        metadata.addMetric(m.getName());
      }
    }
    for (CPTModuleConfig mod : config.getModuleConfigs()) {
      for (CPTActionConfig a : mod.getActionConfigs()) {
        if (actionNames.contains(a.getName())) {
          metadata.addAction(mod.getName(), a.getName());
        }
      }
    }
    for (CPTStorageConfig s : config.getStorageConfigs()) {
      if (s.getName().equals(pc.getStorageName())) {
        CPTStorageHandler handler;
        try {
          handler = (CPTStorageHandler) Class.forName(s.getHandlerClassName()).newInstance();
        } catch (Exception e) {
          throw new CPTException("storage handler " + s.getHandlerClassName() + " cannot be created", e);
        }
        handler.init(s.getProperties(), s.getBufferSize());
        return new CPTProvider(pc.getName(), metadata, handler);
      }
    }
    throw new CPTException("storage " + pc.getStorageName() + " of provider " + pc.getName() + " is not configured");
  }
}
