// Stand-in for the native VM bindings of the special VM (com.sap.vmc.core.impl.cvm.monitor.vm.natives):
// declarations only. The methods are implemented inside that VM; on any other JVM a call fails with
// UnsatisfiedLinkError and the callers take their generic path.
package com.sap.vmc.core.impl.cvm.monitor.vm.natives;

public final class VmNatives {
  private VmNatives() {
  }

  public static native int getCurrentVmIndex0();

  public static native int getMaxVms0();

  public static native boolean isVmIndexValid0(int vmIndex);

  public static native byte[] getVmUuid0(int vmIndex);

  public static native boolean isValid0(int vmIndex, byte[] vmUuid);

  public static native long getClassLoaderAddress(ClassLoader cl);

  public static native int getThreadId0(Thread thread);

  public static native int[] getAllThreadIds0();

  public static native byte[] getVmAllThreadSnapshots0();

  public static native byte[] getMonitorInfos0();

  public static native byte[] getExtendedVmSnapshot0();

  public static native byte[] getVmSnapshot0(int vmIndex, byte[] vmUuid);

  public static native byte[] getVmDebugInfo0(int vmIndex, byte[] vmUuid);

  public static native byte[] getVmMemoryInfo0(int vmIndex, byte[] vmUuid);

  public static native byte[] getVmStateInfo0(int vmIndex, byte[] vmUuid);

  public static native byte[] getVmTimeInfo0(int vmIndex, byte[] vmUuid);

  public static native byte[] getThreadIOInfo0(int threadId);

  public static native byte[] getThreadMemoryInfo0(int threadId);

  public static native byte[] getThreadSnapshot0(int threadId);

  public static native byte[] getThreadStateInfo0(int threadId);

  public static native byte[] getThreadTimeInfo0(int threadId);

  public static native byte[] getThreadAppInfo0(int threadId);

  public static native void setClient0(Thread thread, String value);

  public static native void setUser0(Thread thread, String value);

  public static native void setSessionId0(Thread thread, String value);

  public static native void setRequestId0(Thread thread, String value);

  public static native void setApplicationName0(Thread thread, String value);

  public static native void setComponentName0(Thread thread, String value);

  public static native boolean setDebugFlags0(int vmIndex, byte[] vmUuid, int flags, long flags2, int jitFlags);

  public static native boolean setDefaultDebugPortRange0(int vmIndex, byte[] vmUuid, int fromPort, int toPort);

  public static native boolean cancel0(int vmIndex, byte[] vmUuid);

  public static native boolean exit0(int vmIndex, byte[] vmUuid, int exitCode);

  public static native boolean printStackDump0(int vmIndex, byte[] vmUuid);

  public static native boolean startDebug0(int vmIndex, byte[] vmUuid, int suspendPolicy);

  public static native boolean stopDebug0(int vmIndex, byte[] vmUuid);

  public static native boolean attachDebugger0(int suspendPolicy);

  public static native boolean attachDebugger0(int fromPort, int toPort, int suspendPolicy);

  public static native boolean attachRestrictedDebugger0(int suspendPolicy, String[] packages);

  public static native boolean attachRestrictedDebugger0(int fromPort, int toPort, int suspendPolicy,
      String[] packages);

  public static native boolean detachDebugger0();

  public static native boolean addRestrictedDebugThread0();

  public static native boolean removeRestrictedDebugThread0();
}
