// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): the modules, actions and metrics a provider knows.
package com.sap.engine.lib.cpt;

import java.util.HashMap;
import java.util.Map;

public class CPTMetadata {
  private final Map<String, CPTAction> actions = new HashMap<String, CPTAction>();
  private final Map<String, CPTMetricDefinition> metrics = new HashMap<String, CPTMetricDefinition>();

  void addAction(String module, String action) {
    actions.put(module + '/' + action, new CPTAction(new CPTModule(module), action));
  }

  void addMetric(String name) {
    metrics.put(name, new CPTMetricDefinition(name));
  }

  public CPTAction getAction(String module, String action) throws CPTException {
    CPTAction a = actions.get(module + '/' + action);
    if (a == null) {
      throw new CPTException("action " + action + " of module " + module + " is not configured");
    }
    return a;
  }

  public CPTMetricDefinition getMetricDefinition(String name) {
    CPTMetricDefinition m = metrics.get(name);
    if (m == null) {
      throw new IllegalArgumentException("metric " + name + " is not configured");
    }
    return m;
  }
}
