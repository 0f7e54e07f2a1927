/*
 * Declares only a constructor that passes the session manager to SCECommand, adding no behaviour.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;

public class DisableDeltaFilter extends SCECommand
{


public DisableDeltaFilter(ConfigSessionManager configSessionManager)
{
  super(configSessionManager);
  
}

  
}
