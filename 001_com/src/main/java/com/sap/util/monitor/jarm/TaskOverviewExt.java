package com.sap.util.monitor.jarm;

import java.io.Serializable;

/**
 * Is returned by many get-methods in class <code>OverviewMonitor</code> to present metrics of a specific object.
 * <code>Task</code>can be for example <code>Request</code>, <code>Component</code>, <code>CompSingle</code>,
 * <code>User</code>. But in comparison to <code>TaskOverview</code> all field values are filled, despite the default
 * monitoring level. So, object like <code>CompSingleOverviewExt</code> and others have all data values written to them.
 * <BR><BR>
 * Attention: Performance maybe affected heavily by using this object. Please consider to use the most similar object
 * <code>TaskOverview</code> to avoid decreased performance.
 * 
 * @see OverviewMonitor
 */
public class TaskOverviewExt extends TaskOverview implements Serializable {
	/** used total cpu time */
	public long    taskCpuTime;

	/**
     * Collected metrics of Components used in a task. In case of any other objects, this is <code>null</code>. For a
     * specific Component, the id is the same as the <code>compId</code> which was specified by a startComp-Call.
     * All metrics (net, gross, cpu ...) are given.
	 */
	public CompSingleOverviewExt[] compOverviewExt;
}
