// Stand-in for the native shared-memory bindings of the special VM (com.sap.vmc.core.impl.cvm.sharing):
// declarations only. The methods are implemented inside that VM; on any other JVM a call fails with
// UnsatisfiedLinkError and the callers take their generic path.
package com.sap.vmc.core.impl.cvm.sharing;

public class NativeSharedTransientReferenceImpl {
  public NativeSharedTransientReferenceImpl(Object obj) {
    init(obj);
  }

  private native void init(Object obj);

  public native Object get();
}
