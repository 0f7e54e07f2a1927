/*
 * TaskMonitor routes getRequestMonitor here only while JARM_ENABLED is true, getCurrantSnapShot
 * always.
 */
package com.sap.vmc.monitor.jarm;

public interface ITaskMonitorDelegate {

	IMonitor getRequestMonitor(String userName, String reqName);

	IMonitor getRequestMonitor(String userName, String reqName, boolean withPerfValues,
			PerfMeasurementStruct perfMeasurementValues);

	PerfMeasurementStruct getCurrantSnapShot();

}
