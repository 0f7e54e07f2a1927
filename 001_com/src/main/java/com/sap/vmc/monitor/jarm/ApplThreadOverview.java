package com.sap.vmc.monitor.jarm;

import java.io.Serializable;
import java.util.Comparator;

 /**
  * 	Thread overview.<br>
  * 	Provided to clients of the overview-monitor-interface ({@link OverviewMonitor}).
  */
 public class ApplThreadOverview implements Serializable, Comparator {
 
 	/**
 	 * Activity state of the thread.
 	 */
 	public boolean active;
 
 	/**
 	 * Name of the connected user.
 	 */
 	public String userName;
 
 	/**
 	 * Name of the actual request.
 	 */
 	public String reqName;
 
 	/**
 	 * Duration of the actual request.<br>
 	 * Measured in tenth of millisecond (e.g.: 1 = 0,1 ms). <br>
 	 */
 	public long reqTime;
 
 	/**
 	 * Name of the last begun task.
 	 */
 	public String taskName;
 
 	/**
 	 * Time-stamp of begin of the last task
 	 * Relative to the  beginning of the request. <br> 
 	 * Measured in tenth of millisecond (1 = 0,1 ms). <br> 
 	 */
 	public long firstTaskTS;
 
 	/**
 	 * Net time accumulated by all tasks of the actual request.<br>
 	 * Measured in tenth of millisecond (1 = 0,1 ms). <br> 
 	 */
 	public long sumTaskTime;
 
 	/**
 	 * Gross time of the actual task.<br>
 	 * Measured in tenth of millisecond (1 = 0,1 ms). <br> 
 	 */
 	public long taskTime;
 
 	/**
 	 * Name of the component, this thread worked for last time.
 	 */
 	public String compName;
 
 	/**
 	 * Total net duration of this component executed by this thread in the last task.<br>
 	 * Measured in tenth of millisecond (e.g.: 1 = 0,1 ms). <br>
 	 */
 	public long compTime;
 
 	/**
 	 * Last action executed with this thread.
 	 */
 	public String action;
 
 	/**
 	 * Name of the application thread.
 	 */
 	public String threadName;
 
 	/**
 	 * Thread-object behind this name (e.g.: for thread-interruption) if user is allowed to use
 	 */
 	public Thread myThread;
 
 	/**
 	 * Compare threads by thread-names.
 	 * 
 	 * @param obj1  first thread to compare
 	 * @param obj2  second thread to compare
 	 * @return			see compareTo()
 	 */
 	public int compare(Object obj1, Object obj2) {
 		// Orders entries by threadName alone, so both arguments must be ApplThreadOverview
 		// instances with a non-null threadName.
 		ApplThreadOverview applThr1 = (ApplThreadOverview) obj1;
 		ApplThreadOverview applThr2 = (ApplThreadOverview) obj2;
 		// The result follows String.compareTo: it is negative, zero or positive as the first name
 		// sorts before, equal to, or after the second.
 		return applThr1.threadName.compareTo(applThr2.threadName);
 	}
 
 	/**
 	 * Helper for compare by thread objects.
 	 * 
 	 * @param obj	other thread to compare
 	 * @return		true if equal thread to the same name
 	 */
 	public boolean equals(Object obj) {
 		// Two overviews count as equal when they hold equal Thread objects, whatever their names
 		// or request data.
 		if (this == obj) return true;
 		if (!(obj instanceof ApplThreadOverview)) return false;
 		ApplThreadOverview applThr = (ApplThreadOverview) obj;
 		return this.myThread != null && this.myThread.equals(applThr.myThread);
 	}
 
 	/**
 	 * Stubs method to match javadoc of equals()
 	 * 
 	 * @return		see superclass
 	 */
 	public int hashCode() {
 		// Returns the hash of the Thread object, so the hash follows the Thread-based
 		// equality above.
 		return myThread == null ? 0 : myThread.hashCode();
 	}
 }
