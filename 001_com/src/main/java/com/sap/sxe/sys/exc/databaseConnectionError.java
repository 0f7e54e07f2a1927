package com.sap.sxe.sys.exc;

/*
 * indicates problems with connection to database
 */
public class databaseConnectionError extends exc_database_error {
  
  public databaseConnectionError(String msg)
  {
    super(msg);
  }
  
  public databaseConnectionError(Throwable e)
  {
    super(e); 
  }
  
}
