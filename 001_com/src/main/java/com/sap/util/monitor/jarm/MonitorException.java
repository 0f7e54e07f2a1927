package com.sap.util.monitor.jarm;

/** Class to represent exceptions thrown by JAVA monitor methods.
 * Extends Exception with a prefix before message
 * "MonitorException: ".
 */

public class MonitorException
extends Exception {
  
  private static String prefix = "MonitorException: ";
  
  /** Constructor for MonitorException
   * @param message Message text of the exception
   */
  public MonitorException (String message){
    // Every message carries the fixed "MonitorException: " prefix.
    super(prefix + message);
  }
  
}
