// Stand-in for the native shared-memory bindings of the special VM (com.sap.vmc.core.impl.cvm.sharing):
// declarations only. The methods are implemented inside that VM; on any other JVM a call fails with
// UnsatisfiedLinkError and the callers take their generic path.
package com.sap.vmc.core.impl.cvm.sharing;

public class NativeSharedClosureImpl {
  private final String name;

  public NativeSharedClosureImpl(String name) {
    this.name = name;
  }

  public static native String[] findNamesByPrefix(String prefix);

  public static native int getShareabilityFlags(Class clazz);

  public native boolean createLimited(Object obj, int maxObjectCount, boolean justReturn, boolean copyOnly)
      throws NativeNotShareableException;

  public native Object copy();

  public native Object map();

  public native void delete();

  public native boolean isCurrent();

  public native int getSize();

  public native boolean isPinned();

  public native void unpin();
}
