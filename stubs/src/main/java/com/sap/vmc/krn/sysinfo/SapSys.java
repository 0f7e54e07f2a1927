// Stand-in for the host kernel's system information (com.sap.vmc.krn.sysinfo). Without that kernel
// the values are read from the system properties com.sap.vmc.krn.sysinfo.SapSys.<item>; the task
// status has no flags set unless given.
package com.sap.vmc.krn.sysinfo;

public final class SapSys {
  private SapSys() {
  }

  private static String get(String item) {
    return System.getProperty(SapSys.class.getName() + '.' + item);
  }

  /** Flags of the running task (bits tell e.g. an RFC or an HTTP task). */
  public static int getTaskStatus() {
    String v = get("taskStatus");
    return v == null ? 0 : Integer.decode(v.trim()).intValue();
  }

  public static String getKernelRelease() {
    return get("kernelRelease");
  }

  public static String getDbType() {
    return get("dbType");
  }

  public static String getDbRelease() {
    return get("dbRelease");
  }

  /** Number of the system code page, e.g. 4110. */
  public static String getCodePage() {
    return get("codePage");
  }
}
