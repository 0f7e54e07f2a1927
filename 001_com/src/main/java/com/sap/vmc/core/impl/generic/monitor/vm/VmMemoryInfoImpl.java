/*
 * Reports memory from the Runtime alone. Overall and Java heap consumption both return the current
 * total heap size, and every class, code, misc and shared figure is 0.
 */
package com.sap.vmc.core.impl.generic.monitor.vm;

import com.sap.vmc.core.monitor.vm.VmMemoryInfo;

public final class VmMemoryInfoImpl implements VmMemoryInfo {

  public long getMemoryConsumption() {
    // totalMemory counts the whole reserved heap, free space included, and not only live objects.
    return Runtime.getRuntime().totalMemory();
  }

  public long getJavaHeapMemoryConsumption() {
    return Runtime.getRuntime().totalMemory();
  }

  public long getClassesMemoryConsumption() {
    return 0;
  }

  public long getCodeMemoryConsumption() {
    return 0;
  }

  public long getMiscMemoryConsumption() {
    return 0;
  }

  public long getSharedPoolSize() {
    return 0;
  }

  public long getSharedMemoryConsumption() {
    return 0;
  }

  public long getSharedClassesMemoryConsumption() {
    return 0;
  }

  public long getSharedCodeMemoryConsumption() {
    return 0;
  }

  public long getSharedDataMemoryConsumption() {
    return 0;
  }

  public long getSharedMiscMemoryConsumption() {
    return 0;
  }
}
