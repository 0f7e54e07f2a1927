package com.sap.util.monitor.jarm;

import java.io.Serializable;

/**
 * Is returned by many get-methods in class <code>OverviewMonitor</code> to present metrics of a specific object.
 * <code>Task</code>can be for example <code>Request</code>, <code>Component</code>, <code>CompSingle</code>,
 * <code>User</code>.
 *
 * @see OverviewMonitor
 */
public class TaskOverview implements Serializable {
	/** name (id) of task */
	public String taskName;
	/** final task status */
	public int    taskStatus;
	/** start timestamp of task */
	public long   taskTS;
	/** task response time in ms */
	public long   taskTime;
	/** task outbound data */
	public int    taskOutData;
	
	/**
     * Collected metrics of Components used in a task. In case of any other objects, this is <code>null</code>. For a
     * specific Component, the id is the same as the <code>compId</code> which was specified by a startComp-Call.                 
	 */
	public CompSingleOverview[] compOverview;
}
