/*
 * Releases the lock on the exchange container for the current request; no result is exported, so
 * the caller cannot tell whether a container existed.
 */
package com.sap.spc.document.rfc.configExchange;

import com.sap.conn.jco.AbapException;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.dataexchange.Container;

public class CrmUnlockConfiguration extends CrmConfigurationExchangeCommand
{
  public void handleRequestExchangeCommand()
                                  throws AbapException,
                                         HandlerAbortException
  {
    Container container = getContainer();
    
    // Without a container there is nothing to unlock.
    if (container != null)
      container.unlock();
  }
}
