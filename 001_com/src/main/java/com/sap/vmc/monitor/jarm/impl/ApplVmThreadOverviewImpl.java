package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.ApplVmThreadOverview;

/**
 * Thread overview with additional elapsed timestamps.
 */
public class ApplVmThreadOverviewImpl extends ApplVmThreadOverview
{
  /**
   * Elapsed timestamp of the task.
   */
  protected long taskElapsedTS;

  /**
   * Elapsed timestamp of the request.
   */
  protected long reqElapsedTS;
}
