package com.sap.vmc.monitor.jarm;

import java.io.Serializable;

 /**
  * Summary of the requests: parameters and overall results<br/>
  * Provided to clients of the overview-monitor-interface ({@link OverviewMonitor}).<br/>
  */
 public class RequestSummary implements Serializable {
 
 	/**
 	 * Time-Stamp of the first request.<br/>
 	 * Attention: first means: [reqFirstTS, resetReqTS]
 	 */
 	public long reqFirstTS;
 
 	/**
 	 * Number of measured requests.<br/> 
 	 */
 	public long reqAccNr;
 
 	/**
 	 * Accumulated net duration of the requests.<br/> 
 	 * Measured in microseconds (e.g.: 100 = 1 ms).  
 	 */
 	public long reqAccTime;
 
 	/**
 	 * Average net duration of the requests.<br/> 
 	 * Measured in microseconds (e.g.: 100 = 1 ms).  
 	 */
 	public long reqAvgTime;
 
 	/**
 	 * Request per second.<br/> 
 	 * with nString: 0 .. cnt of calls during actual seconds
 	 *                  -5 .. time-distance for the last 5 calls
 	 */
 	public long reqPerSec;
 
 	/**
 	 * Number of measured out-data.<br/>
 	 * Attention: may be undefined (that means < nr of requests) if JVM hasn't this capability.
 	 */
 	public long reqAccOutDataFilled;
 
 	/**
 	 * Accumulated data out-written from the requests.<br/>
 	 */
 	public long reqAccOutData;
 
 	/**
 	 * Average data out-written from the requests.<br/>
 	 */
 	public long reqAvgOutData;
 
 	/**
 	 * Counters for end-status of measured components.<br/>
 	 */
 	public long reqAccStatusOk,reqAccStatusCompNotClosed,reqAccStatusEndForced;
 
 	/**
 	 * Counters detail levels of measured components.<br/>
 	 */
 	public long reqCompLevelBasic,reqCompLevelMedium,reqCompLevelDetail;
 
 	/**
 	 * Counter of all components fired at start-request
 	 */
 	public long reqAccComp;
 
 	/**
 	 * Average number of components per fired the request
 	 */
 	public long reqAvgComp;
 
 	/**
 	 * Counter of all users
 	 */
 	public long reqAccUserNr;
 
 	/**
 	 * Time-Stamp of resetting request-data
 	 */
 	public long resetReqTS;
 
 	/**
 	 * Time-Stamp of resetting component-data
 	 */
 	public long resetCompTS;
 
 	/**
 	 * Time-Stamp of resetting user-data
 	 */
 	public long resetUserTS;
 
 	/**
 	 * Accumultaed cpu-duration of the requests.<br/>
 	 * Measured in microseconds (e.g.: 100 = 1 ms). <br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
 	 */
 	public long reqAccCpuTime;
 
 	/**
 	 * Average cpu-duration of the requests.<br/>
 	 * Measured in microseconds (e.g.: 100 = 1 ms). <br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
 	 */
 	public long reqAvgCpuTime;
 
 	/**
 	 * Accumulated allocated memory by all requests.
 	 */
 	public long reqAccAllocMem;
 
 	/**
 	 * Average allocated memory by all requests.
 	 */
 	public long reqAvgAllocMem;
 
 	/**
 	 * Accumulated bytes transfered by all requests. <br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability or because of 
 	 * other components concurrently working in parallel.
 	 */
 	public long reqAccTransferBytes;
 
 	/**
 	 * Average bytes transfered by all requests. <br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability or because of 
 	 * other components concurrently working in parallel.
 	 */
 	public long reqAvgTransferBytes;
 }
