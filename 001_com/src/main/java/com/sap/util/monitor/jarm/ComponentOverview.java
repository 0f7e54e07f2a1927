package com.sap.util.monitor.jarm;

import java.io.Serializable;
import java.util.Properties;

/**
 * Data accumulated over all calls of one component name; the average fields relate the sums to the
 * call or fill counts.
 */
public class ComponentOverview implements Serializable {
    /**
     * component name
     */
    public String compName;
    /**
     * component description
     */
    public String compDescr;
    /**
     * number of component calls
     */
    public long compAccNr;
    /**
     * Counts of calls that supplied a gross or a net time, kept apart from compAccNr because calls
     * can have undefined times.
     */
    public long compAccGrossTimeFilled;
    public long compAccNetTimeFilled;
    /**
     * sum of gross times
     */
    public long compAccGrossTime;
    /**
     * sum of net times
     */
    public long compAccNetTime;
    /**
     * average gross time of component per call
     */
    public long compAvgGrossTime;
    /**
     * average net time of component per call
     */
    public long compAvgNetTime;
    /**
     * number of times a data length has been filled
     */
    public long compAccOutDataFilled;
    /**
     * sum of out data of component
     */
    public long compAccOutData;
    /**
     * average out data of component per call
     */
    public long compAvgOutData;
    /**
     * Number of calls whose properties were added into compAccProps.
     */
    public long compAccPropsNr;
	/**
	 * accumulated properties of component, null: no properties
	 */
    public Properties compAccProps;
}
