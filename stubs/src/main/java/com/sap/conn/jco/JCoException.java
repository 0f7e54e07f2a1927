// Stand-in for the RFC connector (com.sap.conn.jco): a failure with a group number and a key.
package com.sap.conn.jco;

public class JCoException extends Exception {
  /** Group of a failure to reach the partner system. */
  public static final int JCO_ERROR_COMMUNICATION = 1;
  /** Group of a destination that cannot be set up from its properties. */
  public static final int JCO_ERROR_CONFIGURATION = 2;
  /** Group of an exception raised by the called function module. */
  public static final int JCO_ERROR_ABAP_EXCEPTION = 3;

  private final int group;
  private final String key;

  public JCoException(int group, String key) {
    this(group, key, key);
  }

  public JCoException(int group, String key, String message) {
    super(message);
    this.group = group;
    this.key = key;
  }

  public int getGroup() {
    return group;
  }

  public String getKey() {
    return key;
  }

  public String toString() {
    return getClass().getName() + ": (" + group + ") " + key + ": " + getMessage();
  }
}
