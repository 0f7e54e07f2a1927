package com.sap.vmc.RFCContainer;

import com.sap.conn.jco.AbapException;

/**
 * This interface is the base interface handler classes
 * to be executed inside a function module container have to implement.
 *<br><br>
 * In addition a handler has to have a constructor having no arguments.
 *<br><br>
 * Container objects which can be obtained from a Call object have 
 * always at least local visibility:<br>
 * <code>call.getContainer(...,true)</code> always succeeds. 
 */
public interface Handler {
  /**
   * The container calls this method when reading destination dirctories.
   * After <code>init()</code> was called the handler instance associated
   * gets requests.
   * 
   * <br><br><b>Note:</b>
   * The container can use the same handler instance for several requests.
   * 
   * @param handlerContext the handler context.
   * @exception HandlerAbortException if initialization of the handler fails.
   */
  void init(HandlerContext handlerContext) throws HandlerAbortException;

  /**
   * The container calls this method when the handler instance is no longer used.
   * After <code>destroy()</code> was called the handler instance
   * won't get requests anymore.
   * 
   * <br><br><b>Note:</b>
   * The container can use the same handler instance for several requests.
   */
  void destroy();
  
  /**
   * The container calls this method for each function call into this handler.
   * The container will create a Call object for each request.
   * @param call the Call object used for the request
   * @throws AbapException the exception encapsulated by the RFC runtime thrown then
   * causes the parameter <code>EXCEPTION</code> of the current function to be
   * filled with the exception key.
   * @throws HandlerAbortException if the handler fails to handle the request for any other reason
   */
  void handleRequest(Call call) throws AbapException, HandlerAbortException;
}
