package com.sap.util.monitor.jarm;

import java.io.Serializable;

/**
 * Object type that is used to provide monitoring data for a request instance.
 */
public class RequestOverview implements Serializable {

	/** name of the user the request is assigned to
	 */
	public String userName;
	/** name of the request.
	 */
	public String reqName;
	/** description text of the request.
	 */
	public String reqDescr;
	/** status of the request.
	 */
	public int reqStatus;
	/** start time stamp of the request.
	 */
	public long reqTS;
	/** total elapsed time between start and end of the request.
	 */
	public long reqTime;
	/** number of bytes of outgoing data provided by the request.
	 */
	public int reqOutData;
	/** number of components created in the request.
	 */
	public int reqComp;
	/** monitoring level that has been specified when request has been started.
	 */
	public int reqCompLevel;
	/** name of the component in the request with maximum net time
	 * (i.e. total time is spent by component without execution time of other components). 
	 * If values for the components are not available, a blank string is returned.
	 */
	public String compNetTimeName;
	/** net time of the component in the request with maximum net time. 
	 * If values for the components are not available, 0 is returned.
	 */
	public long compNetTime;
	/** name of the component in the request with maximum number of outgoing data. 
	 * If no such component has been found, a blank string is returned.
	 */
	public String compOutDataName;
	/** number of outgoing data of the component in the request that provides the
	 * maximum of outgoing data. 
	 * If values for the components are not available, 0 is returned;
	 * if no component above basic level has been found, -1 is returned.
	 */
	public long compOutData;
	/** details about the request delivered as so called task overview data.
	 */
	public TaskOverview[] taskOverview;
}
