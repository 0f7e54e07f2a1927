package com.sap.vmc.monitor.jarm.sat;

import com.sap.vmc.monitor.jarm.IJarmDataRecipient;

/**
 * This class can be used to register or deregister SatCheck Listeners. All calls are
 * forwarded to the current delegate object.
 *
 */
public class SatCheckHandler {


  /**
   * The delegate object represent the instance object providing the functionality.
   */
  protected static ISatCheckHandlerDelegate delegate;

  /**
   * This method registers a SatCheckHandler via the delegate.
   * 
   * @param handler the SatCheckHandler which should be registered.
   * @return The delegate returns true if the registration was possible, otherwise false.
   */
  public static synchronized boolean registerSatCheck(final ISatCheck handler) {
    // Synchronized on the class so only one register or deregister call is forwarded to the
    // delegate at a time.
    return delegate.registerSatCheck(handler);
  }
  
  /**
   * This method registers a SatCheckHandler via the delegate, using a JARM Data Recipient
   * given with the call of that method.
   * 
   * @param handler The ISatCheckHandler to be registered
   * @param dataRecipient The recipient for trace data
   * @return The delegate returns true if the registration was possible, or else false.
   */
  public static synchronized boolean registerSatCheck(final ISatCheck handler, final IJarmDataRecipient dataRecipient ) {
    return delegate.registerSatCheck(handler, dataRecipient);
  }

  /**
   * This method deregisters a SatCheckHandler via the delegate.
   * 
   * @param handler the SatCheckHandler which should be deregistered.
   * @return true in case de-registration works, otherwise false.
   */
  public static synchronized boolean deRegisterSatCheck(final ISatCheck handler) {
    return delegate.deRegisterSatCheck(handler);
  }

  /**
   * Used by classes in this package to set the current delegate object.
   * @param delg the delegate object to be used. 
   */
  protected static void setDelegate( ISatCheckHandlerDelegate delg ) {
    delegate = delg;
  }
}
