package com.sap.vmc.monitor.jarm.sat;

import java.io.Serializable;

/**
 * This interface is used to implement specific checks, like filtering, quotas.
 * It needs to be registered with
 * @link com.sap.vmc.monitor.jarm.sat.SatCheckHandler
 *
 */
public interface ISatCheck extends Serializable {

  /**
   * The implementation of this method will be used to check, whether a specific TaskElement
   * should be traced or not
   * 
   * @return true if the trace should be done, false otherwise
   */
  public boolean isTraceOn(String appId, String traceLabel);

  /**
   * The implementation of this method will be used to check, whether a specific TaskElement
   * should be traced or not
   * @return true if the trace should be done, false otherwise
   */
  public boolean isTraceOn(String appId, String traceLabel, long elapsedTime, int threadId);
}
