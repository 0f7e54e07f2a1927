package com.sap.util.monitor.jarm;

import java.io.Serializable;

/**
 * Adds accumulated and average cpu times to the elapsed time data of the base class.
 */
public class ComponentOverviewExt extends ComponentOverview implements Serializable {

    /**
     * accumulated gross cpu time of component
     */
	public long compAccGrossCpuTime;
	/**
	 * accumulated net cpu time of component
	 */
	public long compAccNetCpuTime;
	/**
	 * average gross cpu time of component per call
	 */
	public long compAvgGrossCpuTime;
	/**
	 * average net cpu time of component per call
	 */
	public long compAvgNetCpuTime;

}
