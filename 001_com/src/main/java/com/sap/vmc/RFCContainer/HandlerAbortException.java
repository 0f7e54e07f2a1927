package com.sap.vmc.RFCContainer;

import com.sap.vmc.exception.BaseException;

/**
 * This exception has to be thrown from a Handler 
 * if it was not able to handle the incoming function call 
 * for any other reason than to implement a user specific 
 * exception using the RFC interface parameter <code>EXCEPTION</code>. 
 */
public class HandlerAbortException extends BaseException {

  /**
   * Constructor of HandlerAbortException
   * @param message The message
   */
  public HandlerAbortException(String message) {
    // Passes the message to the shared base exception.
    super(message);
  }

  /**
   * Constructor of HandlerAbortException
   * @param message The message
   * @param cause The encapsulated exception.
   */
  public HandlerAbortException(String message, Throwable cause) {
    // Keeps the underlying failure as the cause so it stays visible when logged.
    super(message,cause);
  }
}
