package com.sap.util.monitor.jarm;

import java.io.Serializable;
import java.util.Properties;

/**
 * Snapshot of one component of one request; time fields use -1 for undefined.
 */
public class CompSingleOverview implements Serializable{

	/**
	 * component name
	 */
    public String compName;
    
    /**
     * component description
     */
    public String compDescr;

    /**
     * level
     */
    public int level;
    
    /**
     * component start time,
     * the system time in ms when a component has been started
     */
    public long compStartTS;
    
    /**
     * gross time of component in ms, 
     * -1: invalid gross time when there is an uncomplete subcomponent
     */
    public long compGrossTime;
    
    /**
     * net time of component in ms,
     * -1: undefined netto time
     */
    public long compNetTime;
    
    /**
     * outdata of component in bytes,
     * -1: undefined out data
     */
    public long compOutData;
    
    /**
     * additional properties for component, null: no properties
     */
    public Properties compProps;
    /**
     * array of actions for this component
     */
    public ActionOverview actionOverview[];
    
}
