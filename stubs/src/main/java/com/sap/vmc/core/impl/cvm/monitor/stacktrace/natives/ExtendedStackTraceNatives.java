// Stand-in for the native VM bindings of the special VM (com.sap.vmc.core.impl.cvm.monitor.stacktrace.natives): declarations only. The methods are
// implemented inside that VM; on any other JVM a call fails with UnsatisfiedLinkError and the callers
// take their generic path.
package com.sap.vmc.core.impl.cvm.monitor.stacktrace.natives;

public final class ExtendedStackTraceNatives {
  private ExtendedStackTraceNatives() {
  }

  public static native void clearAllExtendedStackTraceConfs0();

  public static native boolean addExtendedStackTraceConf0(String className, int numberOfUpperFrames,
      int upperFramesType, int otherFramesType);

  public static native boolean removeExtendedStackTraceConf0(String className);

  /** Fills result with four parallel arrays: class names, upper frame counts, upper and other frame types. */
  public static native void getExtendedStackTraceConf0(Object[] result);

  public static native byte[] getExtendedStackTrace0(Throwable throwable, int maxDepth, int maxStoredComps,
      int maxObjects);
}
