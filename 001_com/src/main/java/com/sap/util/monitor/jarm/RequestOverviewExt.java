package com.sap.util.monitor.jarm;

import java.io.Serializable;

/**
 * Object type that is used internally in the monitor to provide monitoring data
 * of a request instance, and that includes additional cpu time attributes.
 */
public class RequestOverviewExt extends RequestOverview implements Serializable {

	/** total CPU time between start and end of the request.
	 */
	public long reqCpuTime;
	/** name of the component in the request with maximum net cpu time
	 * (i.e. total cpu time is spent by component without execution time of other components).
	 * If values for the components are not available, a blank string is returned.
	 */
	public String compNetCpuTimeName;
	/** net cpu time of the component in the request with maximum net cpu time. 
	 * If values for the components are not available, 0 is returned.
	 */
	public long compNetCpuTime;
	/** details about the request delivered as so called task overview data.
	 */
	public TaskOverviewExt[] taskOverviewExt;
}
