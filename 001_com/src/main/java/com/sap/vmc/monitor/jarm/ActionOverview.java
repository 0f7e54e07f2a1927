package com.sap.vmc.monitor.jarm;

import java.io.Serializable;

 /**
  * 	Detail data for one action. <br>
  * 	Provided to clients of the overview-monitor-interface ({@link OverviewMonitor}).
  */
 public class ActionOverview implements Serializable {
 
 	/**
 	 * Name of the action
 	 */
 	public String actionText;
 
 	/**
 	 * Component active at action-time. <br> 
 	 */
 	public String actionCompName;
 
 	/**
 	 * Time, the action occured. <br> 
 	 * Relative to beginning of the request. <br> 
 	 * Measured in tenth of millisecond (1 = 0,1 ms). <br> 
 	 */
 	public long actionTS;
 }
