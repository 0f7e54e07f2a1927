// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): the trace record of one run of an action: thread, start and
// end time in ms, and metric values.
package com.sap.engine.lib.cpt;

import java.util.ArrayList;
import java.util.List;

public class CPTRecord {
  private final CPTProvider provider;
  private final CPTAction action;
  private final String thread = Thread.currentThread().getName();
  private long startTimestamp = System.currentTimeMillis();
  private long endTimestamp;
  private final List<String[]> metrics = new ArrayList<String[]>();

  public CPTRecord(CPTProvider provider, CPTAction action) throws CPTException {
    if (provider == null || action == null) {
      throw new CPTException("a record needs a provider and an action");
    }
    this.provider = provider;
    this.action = action;
  }

  public CPTProvider getProvider() {
    return provider;
  }

  public CPTAction getAction() {
    return action;
  }

  public String getThreadName() {
    return thread;
  }

  public long getStartTimestamp() {
    return startTimestamp;
  }

  public void setStartTimestamp(long startTimestamp) {
    this.startTimestamp = startTimestamp;
  }

  public long getEndTimestamp() {
    return endTimestamp;
  }

  public void setEndTimestamp(long endTimestamp) {
    this.endTimestamp = endTimestamp;
  }

  public void addMetric(CPTMetricDefinition metric, long value) {
    metrics.add(new String[] { metric.getName(), String.valueOf(value) });
  }

  public void addMetric(CPTMetricDefinition metric, double value) {
    metrics.add(new String[] { metric.getName(), String.valueOf(value) });
  }

  public void addMetric(CPTMetricDefinition metric, String value) {
    metrics.add(new String[] { metric.getName(), value });
  }

  /** The metric names and values, in the order added; a metric may occur more than once. */
  public List<String[]> getMetrics() {
    return metrics;
  }

  public void write() throws CPTException {
    if (endTimestamp == 0) {
      endTimestamp = System.currentTimeMillis();
    }
    provider.write(this);
  }
}
