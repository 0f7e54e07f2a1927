/*
 * Reports a VM's memory use in bytes, split into its own heap, classes, code and other parts, and
 * into the shared pool and its classes, code, data and other parts.
 */
package com.sap.vmc.core.monitor.vm;

/**
 * Memory use of a VM, in bytes.
 */
public interface VmMemoryInfo {

	long getMemoryConsumption();

	long getJavaHeapMemoryConsumption();

	long getClassesMemoryConsumption();

	long getCodeMemoryConsumption();

	long getMiscMemoryConsumption();

	long getSharedPoolSize();

	long getSharedMemoryConsumption();

	long getSharedClassesMemoryConsumption();

	long getSharedCodeMemoryConsumption();

	long getSharedDataMemoryConsumption();

	long getSharedMiscMemoryConsumption();
}
