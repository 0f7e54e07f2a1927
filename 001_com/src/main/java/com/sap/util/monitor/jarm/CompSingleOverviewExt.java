package com.sap.util.monitor.jarm;

import java.io.Serializable;

/**
 * Adds cpu times with the same -1 undefined convention as the elapsed times.
 */
public class CompSingleOverviewExt extends CompSingleOverview implements Serializable{

    /**
     * gross cpu time of component in ms, 
     * -1: invalid cpu time parameter 
     */
    public long compGrossCpuTime;
    /**
     * net cpu time of component in ms,
     * -1: undefined netto time
     */
    public long compNetCpuTime;
}
