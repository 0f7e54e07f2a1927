// Stand-in for the native shared-memory bindings of the special VM (com.sap.vmc.core.impl.cvm.sharing):
// declarations only. The methods are implemented inside that VM; on any other JVM a call fails with
// UnsatisfiedLinkError and the callers take their generic path.
package com.sap.vmc.core.impl.cvm.sharing;

/** An object graph holds an instance of a class that cannot be shared, for the given reason. */
public class NativeNotShareableException extends Exception {
  public final Class clazz;
  public final int reasonCode;

  public NativeNotShareableException(Class clazz, int reasonCode) {
    this.clazz = clazz;
    this.reasonCode = reasonCode;
  }
}
