/*
 * Reports over RFC whether the exchange container could be locked, exporting the result of
 * container.lock() as the locked flag.
 */
package com.sap.spc.document.rfc.configExchange;

import com.sap.conn.jco.AbapException;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.dataexchange.Container;

public class CrmLockConfiguration extends CrmConfigurationExchangeCommand
{
  public void handleRequestExchangeCommand()
                                    throws AbapException,
                                           HandlerAbortException
  {
    Container container = getContainer();
    
    // Without a container the configuration is reported as locked.
    boolean locked = true;
    if (container != null)
      locked = container.lock();

    // The flag is exported on every call, so the caller always receives a value.
    setExportBoolean(C_LOCKED, locked);
  }
}
