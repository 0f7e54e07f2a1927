package com.sap.vmc.monitor.jarm;

import java.io.Serializable;

 /**
  * 	Thread overview for VM threads(for internal use).
  */
 public class ApplVmThreadOverview implements Serializable, Comparable {
 
 	/**
 	 * Activity state of the thread.
 	 */
 	public boolean active = false;
 
 	/**
 	 * Thread-id of the application thread.
 	 */
 	public int threadId;
 
 	/**
 	 * Name of the application thread.
 	 */
 	public String threadName;
 
 	/**
 	 * Name of the connected user.
 	 */
 	public String userName = null;
 
 	/**
 	 * Name of the actual request.
 	 */
 	public String reqName = null;
 
 	/**
 	 * Timestamp of the actual request
 	 */
 	public long reqTS = IConfMonitor.UNDEFTIME;
 
 	/**
 	 * Duration of the actual request - only filled on demand.<br>
 	 * Measured in tenth of millisecond (e.g.: 1 = 0,1 ms). <br>
 	 */
 	public transient long reqTime;
 
 	/**
 	 * Time-stamp of begin of the last task
 	 * Relative to the  beginning of the request. <br> 
 	 * Measured in tenth of millisecond (1 = 0,1 ms). <br> 
 	 */
 	public long firstTaskTS;
 
 	/**
 	 * Gross time of the actual task.<br>
 	 * Measured in tenth of millisecond (1 = 0,1 ms). <br> 
 	 */
 	public transient long taskTime;
 
 	/**
 	 * Number of the associated virtual machine
 	 */
 	public int vmIndex;
 
 	/**
 	 * Compare by VM-index
 	 */
 	public int compareTo(Object o) {
 		// The result is the difference of the vmIndex values. For example, 3 compared with 5 gives
 		// -2, so lower VM numbers sort first.
 		return this.vmIndex - ((ApplVmThreadOverview) o).vmIndex;
 	}
 
 }
