// Stand-in for the native shared-memory bindings of the special VM (com.sap.vmc.core.impl.cvm.sharing):
// declarations only. The methods are implemented inside that VM; on any other JVM a call fails with
// UnsatisfiedLinkError and the callers take their generic path.
package com.sap.vmc.core.impl.cvm.sharing;

public final class NativeSharedGarbageCollectorImpl {
  private NativeSharedGarbageCollectorImpl() {
  }

  public static native void checkWaterMarks();

  public static native boolean checkWaterMarks(boolean justReturn);

  public static native void doGCAndWait();

  public static native void requestGC(boolean forced);

  public static native void waitForEndOfGC();
}
