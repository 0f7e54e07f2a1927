// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): where a provider's records go.
package com.sap.engine.lib.cpt;

import java.util.Properties;

public abstract class CPTStorageHandler {
  /** Called once, with the properties of the storage configuration. */
  protected abstract void init(Properties properties, int bufferSize) throws CPTException;

  protected abstract void write(CPTOrigin origin, CPTRecord record, CPTCorrelator[] correlators) throws CPTException;
}
