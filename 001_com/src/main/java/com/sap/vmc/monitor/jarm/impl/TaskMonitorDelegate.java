package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.IMonitor;
import com.sap.vmc.monitor.jarm.IPerfMeasurement;
import com.sap.vmc.monitor.jarm.ITaskMonitorDelegate;
import com.sap.vmc.monitor.jarm.PerfMeasurementStruct;
import com.sap.vmc.monitor.jarm.TaskMonitor;

/**
 * The implementation of the ITaskMonitorDelegate interface.
 */
public class TaskMonitorDelegate implements ITaskMonitorDelegate {

	/**
	 * Instantiates a new JarmTask and returns the IMonitor instance to the
	 * caller.
	 *
	 * @param userId
	 *            is the user ID of the Request
	 * @param className
	 *            is the name of the Request
	 * @return returns the IMonitor instance to the caller
	 */

	public IMonitor getRequestMonitor(String userId, String className) {

		// Without explicit measurement values and with the management measurement off, both are
		// null, which the overload accepts.
		return this.getRequestMonitor(userId, className, false, null);
	}

	/**
	 * Returns the monitor of the current thread or instantiates a new
	 * JarmTask and returns the IMonitor instance to the caller.
	 *
	 * @param userName
	 *            is the user ID of the Request
	 * @param className
	 *            is the name of the Request
	 * @param mgmtMeasurement
	 *            signals whether IPerfMeasurement should be refered or if
	 *            performance data are passed explicitly
	 * @param perfMeasurementValues
	 *            performance data of the PerfMeasurement class
	 * @return returns the IMonitor instance to the caller
	 */
	public IMonitor getRequestMonitor(String userName, String className,
			boolean mgmtMeasurement,
			PerfMeasurementStruct perfMeasurementValues) {

		// Set before any early return, so every call marks the request as having used JARM.
		RtReqData.data.jarmCalls = true;

		JarmTask myMonitor = null;
		Thread myThread = Thread.currentThread();
		JarmThread applThreadObj = (JarmThread) JarmThread.threadInfo
				.get(myThread);
		if (applThreadObj != null) {
			myMonitor = applThreadObj.jarmTask;
			if (myMonitor != null) {
				// A thread that already has a task reuses it and ignores className. The user name
				// is filled in only if it was missing, never overwritten.
				if (userName != null && myMonitor.jarmRequest.userName == null) {
					myMonitor.jarmRequest.userName = userName;
					applThreadObj.setUser(userName);
				}
				return myMonitor;
			}
		}

		IPerfMeasurement perfMeasurement = null;
		if (mgmtMeasurement) {
			perfMeasurement = JarmTask.sysMeasure;
		}
		if ((RtConfig.data.initMonitorSwitch == RtConfig.SWITCHON)
				|| (RtConfig.data.initTraceSwitch == RtConfig.SWITCHON)) {
			// Exactly one measurement source is rejected: either both are absent or both are
			// present, otherwise the dummy monitor is returned.
			if (((perfMeasurement == null) && (perfMeasurementValues == null))
					|| ((perfMeasurement != null) && (perfMeasurementValues != null))) {
				myMonitor = new JarmTask(userName, className, perfMeasurement,
						perfMeasurementValues, myThread, applThreadObj);
				// A null jarmRequest means the task could not start a request, so the dummy is
				// returned instead.
				if (myMonitor.jarmRequest != null) {
					return myMonitor;
				}
			}
		}
		// The shared no-op monitor is returned when monitoring and tracing are both off, so
		// callers never get null.
		return TaskMonitor.dummyMonitor;
	}

	/**
	 * Returns a PerfMeasurementStruct instance to the caller. The instance is
	 * filled with the current snapshot of the values.
	 *
	 * @return returns a PerfMeasurementStruct instance to the caller
	 */
	public PerfMeasurementStruct getCurrantSnapShot() {
		PerfMeasurementStruct ret = new PerfMeasurementStruct();

		ret.allocatedMemory = JarmTask.sysMeasure.getAllocatedMemory();
		ret.cpuTime = JarmTask.sysMeasure.getCpuTime();
		ret.currentTime = System.currentTimeMillis();
		ret.elapsedTime = JarmTask.sysMeasure.getElapsedTime();
		ret.transferedIO = JarmTask.sysMeasure.getTransferedIO();
		return ret;
	}

}
