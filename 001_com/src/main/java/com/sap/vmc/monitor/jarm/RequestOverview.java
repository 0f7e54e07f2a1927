package com.sap.vmc.monitor.jarm;

import java.io.Serializable;

 /**
  * Request overview.
  *
  * Overall data for one request consist of parameters, one component-summary and
  * eventually a list of components.<br/>
  * Provided to clients of the overview-monitor-interface ({@link OverviewMonitor}).
  */
 public class RequestOverview implements Serializable {
 
 	/**
 	 * Name of the user who called this request
 	 */
 	public String userName;
 	
 	/**
 	 * Name of the request
 	 */
 	public String reqName;
 	
 	/**
 	 * Description of the request
 	 */
 	public String reqDescr;
 	
 	/**
 	 * Status of the request:
 	 * 	REQOK                            0    everything fine
 	 * REQCOMPNOTCLOSED           1    Component open at end of request  (e.g.: exception-flow)
 	 *	    REQENDFORCED = -128    -    Request badly closed - inconsistents with parameters from outside...
 	 */
 	public int reqStatus;
 	
 	/**
 	 * Time-Stamp of the request
 	 */
 	public long reqTS;
 	
 	/**
 	 * TS of request measured in microseconds
 	 */
 	public long reqTSus;
 	
 	/**
 	 * Duration of the request.<br/>
 	 * Measured in tenth of millisecond (e.g.: 1 = 0,1 ms). <br/>
 	 */
 	public long reqTime;
 	
 	/**
 	 * Output data of this request measured at the end of the request.<br/>
 	 * Attention: this is NOT the net data, this is everything put out until now excluding 
 	 * data written by components outside this interview.
 	 */
 	public int reqOutData;
 	
 	/**
 	 * Number of components (top-componememnts) (including the user-component on request-level).
 	 */
 	public int reqComp;
 	
 	/**
 	 * Deepest detail level done.<br/>
 	 * 0 = Basic - 1 = Medium - 2 = Detail - -1 undefined 
 	 */
 	public int reqCompLevel;
 
 	/**
 	 * Data of the component taking the largest net time.<br/>
 	 */
 	public String compNetTimeName;
 
 	/**
 	 * Value belonging to compNetTimeName.
 	 */
 	public long compNetTime;
 
 	/**
 	 * Data of the component writing the biggest amount of output data 
 	 * (measured at start/end of the component)
 	 *  Remark: data written by native methods couldn't be detected in general then the component
 	 *              name is sign(-1)-filled.
 	 */
 	public String compOutDataName;
 
 	/**
 	 * Value belonging to compOutDataName.
 	 */
 	public long compOutData;
 	
 	/**
 	 * Summary of the components or the whole flow.<br/>
 	 * 0 .. reqComp components.
 	 */
 	public TaskOverview []taskOverview;
 	
 	/**
 	 * Gross (incl. all subtasks) cpu-duration of the request.<br/>
 	 * Measured in microseconds (e.g.: 10 = 1 ms). <br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
 	 */
 	public long reqCpuTime;
 	
 	/**
 	 * Gross allocated memory of this request.
 	 * Measured from begin of request to begin of request
 	 * Attention: may be negative if JVM hasn't this capability (represents the "freed" bytes) or
 	 * because of errors in value-system.
 	 */
 	public long reqAllocMem;
 	
 	/**
 	 * Gross number of bytes transfered in/out of the JVM by this request. <br> 
 	 * This includes all writes done until the end the request (including TCP/HTTP-layer).
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
 	 */
 	public long reqTransferBytes;
 
 	/**
 	 * Contains the name of the component taking the largest net cpu-time.<br/>
 	 */
 	public String compNetCpuTimeName;
 	
 	/**
 	 * Data of the component taking the largest net cpu-time.<br/>
 	 * Measured in microseconds (e.g.: 10 = 1 ms). <br/>
 	 */
 	public long compNetCpuTime;
 
 	/**
 	 * Contains the name of the component allocating the biggest amount of memory.<br/>
 	 */
 	public String compNetAllocMemName;
 	
 	/**
 	 * Data of the component allocating the biggest amount of memory.<br/>
 	 * Attention: may be negative if JVM hasn't this capability (represents the "freed" bytes) or
 	 * because of errors in value-system.
 	 */
 	public long compNetAllocMem;
 
 	/**
 	 * Remark: may be undefined (that means not sign(-1)-filled) if JVM hasn't this capability or 
 	 * because of measurement-inaccuracies - this applies mainly true if a component 
 	 * makes push-back-buffering of data reused on the next call.
 	 * 
 	 * Gross (incl. sub-component) bytes put out from beginning of component.<br>
 	 */
 	public String compNetTransferBytesName;
 	
 	/**
 	 * Called reason: there is no method offered by the JVM returning all bytes transfered 
 	 * in and out of the application (including the http-connection until TCP...). <br>
 	 * In order to get the net-bytes for components nearly the counters of all components 
 	 * are read - a difference between two component-states executed first consequently 
 	 * on different threads ported on the same CPU may happend (in this case also  
 	 * putting out bytes on the other thread during a measurement causing inaccuracies)... 
 	 * <br>
 	 * The same problem with more impact there when the measurend component is parallel 
 	 * running on another processor - this will (caused by inaccuracies) generate
 	 * negativ values preferently close to zero (-number): in this case a cut-off produces
 	 * a sign-number...
 	 */
 	public long compNetTransferBytes;
 	
 	/**
 	 * Request-GUID of the UNIQUE identifier of the request.<br/>
 	 * May NOT be filled at the end of the request cause not yet filled.
 	 */
 	public String reqGUID;
 }
