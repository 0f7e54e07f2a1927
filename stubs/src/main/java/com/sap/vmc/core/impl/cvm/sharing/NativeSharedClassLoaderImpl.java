// Stand-in for the native shared-memory bindings of the special VM (com.sap.vmc.core.impl.cvm.sharing):
// declarations only. The methods are implemented inside that VM; on any other JVM a call fails with
// UnsatisfiedLinkError and the callers take their generic path.
package com.sap.vmc.core.impl.cvm.sharing;

import java.net.URL;

/** A class loader whose classes live in the VM's shared memory. */
public class NativeSharedClassLoaderImpl extends ClassLoader {
  private NativeSharedClassLoaderImpl() {
  }

  public static native NativeSharedClassLoaderImpl getNativeSharedClassLoaderImpl(ClassLoader[] parents, URL[] urls,
      String name);

  public native String getName();

  public native ClassLoader[] getParents();

  public native URL[] getURLs();

  public native void disable();

  public native boolean isDisabled();

  public native boolean isObsolete();

  public native boolean disableIfObsolete();
}
