// Stand-in for the native shared-memory bindings of the special VM (com.sap.vmc.core.impl.cvm.sharing):
// declarations only. The methods are implemented inside that VM; on any other JVM a call fails with
// UnsatisfiedLinkError and the callers take their generic path.
package com.sap.vmc.core.impl.cvm.sharing;

public final class NativeSharedReferentImpl {
  private NativeSharedReferentImpl() {
  }

  public static native long create0();

  public static native boolean is0(long id);

  public static native Object get0(long id);

  public static native Object set0(long id, Object object);

  public static native boolean destroy0(long id);
}
