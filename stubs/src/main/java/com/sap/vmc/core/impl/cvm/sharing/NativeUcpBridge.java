// Stand-in for the native shared-memory bindings of the special VM (com.sap.vmc.core.impl.cvm.sharing):
// declarations only. The methods are implemented inside that VM; on any other JVM a call fails with
// UnsatisfiedLinkError and the callers take their generic path.
package com.sap.vmc.core.impl.cvm.sharing;

/** Connects the VM's shared class loaders to a class path search. */
public final class NativeUcpBridge {
  private NativeUcpBridge() {
  }

  /** The class path search a shared class loader hands its lookups to. */
  public interface URLSearchPath {
  }
}
