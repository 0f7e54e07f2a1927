// Stand-in for the native VM bindings of the special VM (com.sap.vmc.core.impl.cvm.monitor.trace.natives): declarations only. The methods are
// implemented inside that VM; on any other JVM a call fails with UnsatisfiedLinkError and the callers
// take their generic path.
package com.sap.vmc.core.impl.cvm.monitor.trace.natives;

public final class TraceNatives {
  private TraceNatives() {
  }

  public static native boolean dumpClassStatistics0();

  public static native boolean dumpReferences0();

  public static native boolean disableAllocationTrace0();

  public static native boolean disableClassStatisticTrace0();

  public static native boolean disableReferenceTrace0();

  public static native boolean enableAllocationTrace0(String outFileName, long[] clAddr, String[] clName,
      String[] className, int minNumFramesToDump);

  public static native boolean enableClassStatisticTrace0(String fileName, int[] startAgeRanges, int[] endAgeRanges,
      boolean explicitGcTrigger);

  public static native boolean enableReferenceTrace0(String outFileName, long[] clAddr, String[] clName,
      String[] className, boolean dumpOnExit, boolean dumpRootDepOnly, int minSurvivorGCs, int maxDepth);
}
