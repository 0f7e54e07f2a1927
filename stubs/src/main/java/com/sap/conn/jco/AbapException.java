// Stand-in for the RFC connector (com.sap.conn.jco): an exception a function module raises, named by
// its key.
package com.sap.conn.jco;

public class AbapException extends JCoException {
  public AbapException(String key) {
    super(JCO_ERROR_ABAP_EXCEPTION, key, key);
  }

  public AbapException(String key, String message) {
    super(JCO_ERROR_ABAP_EXCEPTION, key, message);
  }
}
