package com.sap.vmc.monitor.jarm;

import java.io.Serializable;

 /**
  * Overall data for one user: status and overall data.<br/>
  * Provided to clients of the overview-monitor-interface ({@link OverviewMonitor}).<br/>
  */
 public class UserOverview implements Serializable {
 
 	/**
 	 * Name of the user.
 	 */
 	public String userName;
 
 	/**
 	 * Time of the first request.<br/>
 	 */
 	public long userFirstTS;
 
 	/**
 	 * Time of the last request.<br/>
 	 */
 	public long userLastTS;
 
 	/**
 	 * Number of requests.<br/>
 	 * Attention: first means: [0, resetUserTS)
 	 */
 	public long userAccNr;
 
 	/**
 	 * Accumulated net time accumulated by all requests.<br/>
 	 * Measured in tenth of millisecond (e.g.: 1 = 0,1 ms). <br/> 
 	 */
 	public long userAccTime;
 
 	/**
 	 * Average net time accumulated by all requests.<br/>
 	 * Measured in tenth of millisecond (e.g.: 1 = 0,1 ms). <br/> 
 	 */
 	public long userAvgTime;
 
 }
