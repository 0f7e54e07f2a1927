package com.sap.vmc.monitor.jarm;

import java.io.Serializable;

 /**
  * Overall data for one task: status and overall data.<br/>
  * Provided to clients of the overview-monitor-interface ({@link OverviewMonitor}).<br/>
  * Either one entry with overall data from all components,<br/> in case of request-entry from not component-related values,
  * or (if detail-result demanded) one entry per component.
  */
 public class TaskOverview implements Serializable {
 
 	/**
 	 * Status of the request:
 	 * 	REQOK                            0    everything o.k. (default)
 	 *  REQCOMPNOTCLOSED                 1    Component not-closed (e.g.: exception-flow..)
 	 * Remark: call-status (like: detected time-out or cancel by job) included in component-data
 	 *      	REQENDFORCED = -128
 	 */
 	public int taskStatus;
 
 	/**
 	 * Component to be displayed with aggregated information.<br/>
 	 * Name of the component or name of the request in case of summary-data.
 	 */
 	public String taskName;
 
 	/**
 	 * Time-Stamp of the component or the request.<br/>
 	 */
 	public long taskTS;
 
 	/**
 	 * Duration of the component or the request.<br/>
 	 * Measured in tenth of millisecond (e.g.: 1 = 0,1 ms). <br/>
 	 */
 	public long taskTime;
 
 	/**
 	 * Output data of this component or the request measured at the end of the component/request.<br/>
 	 * Attention: this is NOT the net data, this is everything put out until now excluding 
 	 * data written by components outside this interview.
 	 */
 	public int taskOutData;
 
 	/**
 	 * Gross but not overall (not including all subcomponent's) cpu-duration of this component.<br/>
 	 * Measured in microseconds (e.g.: 10 = 1 ms). <br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
 	 */
 	public long taskCpuTime;
 
 	/**
 	 * Allocated memory of this task - measured from begin of component to begin of component
 	 * without all subcomponents.
 	 * Attention: may be negative if JVM hasn't this capability (represents the "freed" bytes) or
 	 * because of errors in value-system.
 	 */
 	public long taskAllocMem;
 
 	/**
 	 * Gross (only this task, not the sum incl. sub-task) number of bytes transfered in/out of the JVM.<br/>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability or because of 
 	 * other components concurrently working in parallel.
 	 */
 	public long taskTransferBytes;
 
 	/**
 	 * List of sub-components or empty if request summary only demanded. <br/>
 	 */
 	public CompSingleOverview []compOverview;
 	
 }
