// Stand-in for the host server's monitoring API (com.sap.jmx.monitoring.api): a duration measure,
// the number of executions and their total time.
package com.sap.jmx.monitoring.api;

import java.io.Serializable;

public class DurationValue implements Serializable {
  private static final long serialVersionUID = 1L;

  private final long number;
  private final long time;

  public DurationValue(long number, long time) {
    this.number = number;
    this.time = time;
  }

  public String toString() {
    return number + " executions, total time " + time;
  }
}
