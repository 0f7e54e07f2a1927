// Stand-in for the native VM bindings of the special VM (sun.misc): declarations only. The methods are
// implemented inside that VM; on any other JVM a call fails with UnsatisfiedLinkError and the callers
// take their generic path.
package sun.misc;

public final class CVM {
  private CVM() {
  }

  public static native void setDebugFlags(int flags);

  public static native void setDebugFlags2(long flags);

  public static native void setDebugJITFlags(int flags);

  public static native void clearDebugFlags(int flags);

  public static native void clearDebugFlags2(long flags);

  public static native void clearDebugJITFlags(int flags);

  public static native void consolePrintf(String text);

  public static native long getTimeMicros();

  public static native byte[] getDiagnosticInfo(byte[] request);
}
