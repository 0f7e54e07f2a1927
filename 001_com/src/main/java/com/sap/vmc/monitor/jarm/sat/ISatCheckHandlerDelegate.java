package com.sap.vmc.monitor.jarm.sat;

import com.sap.vmc.monitor.jarm.IJarmDataRecipient;

/**
 * The ISatCheckHandlerDelegate interface represents a delegated instance object of
 * the SatCheckHandler.
 * Implementing classes provide the specific handler management used by
 * @link com.sap.vmc.monitor.jarm.sat.SatCheckHandler.
 * 
 */
public interface ISatCheckHandlerDelegate {
  
  /**
   * Registers the given check.
   */
  public boolean registerSatCheck(ISatCheck handler);

  /**
   * Registers the given check together with a data recipient.
   */
  public boolean registerSatCheck(ISatCheck satCheckHandler,IJarmDataRecipient dataRecipient);
  
  /**
   * Deregisters the given check.
   */
  public boolean deRegisterSatCheck(ISatCheck handler);
}
