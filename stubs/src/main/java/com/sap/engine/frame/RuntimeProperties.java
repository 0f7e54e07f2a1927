// Stand-in for the host server's runtime properties (com.sap.engine.frame): numbered values of the
// running server node. Outside that server they come from the system properties
// com.sap.engine.frame.RuntimeProperties.<number>.
package com.sap.engine.frame;

public final class RuntimeProperties {
  private RuntimeProperties() {
  }

  /** The value of the numbered property, or null if it is not set. */
  public static String get(int key) {
    return System.getProperty(RuntimeProperties.class.getName() + '.' + key);
  }
}
