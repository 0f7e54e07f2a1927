package com.sap.vmc.RFCContainer;

import com.sap.conn.jco.JCoRepository;

/**
 * Encapsulate the configuration data given to the handler during initialization.
 * From within the <code>Handler<code> the <code>HandlerContext<code> can be used
 * to access configuration data.
 */
public interface HandlerContext {
  /**
   * Returns the name of the RFC function module that is associated with this context.
   */
  String getFunctionModuleName();
  
  /**
   * Returns the JCo server repository associated to this context.
   */
  JCoRepository getRepository();
}
