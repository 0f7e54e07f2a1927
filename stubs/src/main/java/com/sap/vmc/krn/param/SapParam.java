// Stand-in for the host kernel's profile parameters (com.sap.vmc.krn.param). Without that kernel a
// parameter is read from the system property of its name, else from the environment variable.
package com.sap.vmc.krn.param;

public final class SapParam {
  private SapParam() {
  }

  /** The parameter's value, or null if it is not set. */
  public static String getValue(String name) {
    String v = System.getProperty(name);
    return v != null ? v : System.getenv(name);
  }
}
