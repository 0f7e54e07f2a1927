package com.sap.util.monitor.jarm;

import java.io.Serializable;

/**
 * This class represents summary number of requests that happened on the server (physical node)
 * where the JAR Monitor runs.
 */
public class RequestSummaryExt extends RequestSummary
                               implements Serializable {

    /**
     * Accumulated amount of CPU time for all requests
     * since last JAR Monitor reset.
     */
    public long reqAccCpuTime;

    /**
     * Average amount of CPU time of a request since last JAR Monitor
     * reset.
     */
    public long reqAvgCpuTime;
}
