package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.ActionOverview;

/**
 * Action overview entry that can be chained to the next entry.
 */
public class ActionOverviewImpl extends ActionOverview
{
  /**
   * Link to the following entry; null ends the chain.
   */
  protected ActionOverviewImpl next;
}
