package com.sap.vmc.core.monitor.vm;

/**
 * A VM snapshot with the snapshots of all threads and the monitors.
 */
public interface ExtendedVmSnapshot extends VmSnapshot {

	ThreadSnapshot[] getAllThreadSnapshots();

	MonitorInfo[] getMonitorInfo();
}
