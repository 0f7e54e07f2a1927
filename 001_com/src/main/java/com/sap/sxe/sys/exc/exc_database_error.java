/*
 * Unchecked database error that can carry a cause and a free string param. The param is null
 * unless the two-string constructor or setParam supplies it.
 */
package com.sap.sxe.sys.exc;

public class exc_database_error extends RuntimeException {
  
  /**
   * Package-private, so same-package subclasses can read it directly as well as through getParam.
   */
  String param;
  
  public exc_database_error(String msg)
  {
    super(msg);
  }
  
  
  public exc_database_error(String msg, String param)
  {
    super(msg);
    
    this.param = param;
  }
  
  public exc_database_error(String msg, Throwable e)
  {
    super(msg, e);
  }
  
  public exc_database_error(Throwable e)
  {
    super(e);
  }
  
  public void setParam(String param)
  {
    this.param = param;
  }
  
  public String getParam()
  {
    return param;
  }

}
