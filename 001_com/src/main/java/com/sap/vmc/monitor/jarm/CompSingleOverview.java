package com.sap.vmc.monitor.jarm;

import java.io.Serializable;
import java.util.Properties;

/**
 * 	Component-data for one single started and ended component.
 */
public class CompSingleOverview implements Serializable {

	/**
	 * Name of the component.<br>
	 * Use names to define components. It is NOT intended that there is the same components with
	 * same name and parent-component and level but with different stacktrace underneath (doing
	 * this will produce wrong overview-calculation).
	 */
	public String compName;

	/**
	 * Description of the component.
	 */
	public String compDescr;

	/**
	 * Detail-level of the component
	 *  0: 	User level (e.g.: like time-out), always instrumented.
	 * 	1: 	Developer level, instrumented with user option switched on.
	 * 	2: 	Deep investigation (e.g.: loop), never instrumented.
	 */
	public int level;

	/**
	 * Time-stamp of begin of the component
	 * Relative to the  beginning of the request. <br>
	 * Measured in tenth of millisecond (10 = 1 ms). <br> 
	 */
	public long compStartTS;

	/**
	 * Time-stamp of begin of the component
	 * Measured in microseconds
	 */
	public long compStartTSus;

	/**
	 * Gross (incl. all subcomponents) duration of this component.<br>
	 * Measured in tenth of millisecond (e.g.: 10 = 1 ms). <br>
	 */
	public long compGrossTime;

	/**
	 * Net (excl. all subcomponents) duration of this component.<br>
	 * Measured in tenth of millisecond (e.g.: 10 = 1 ms). <br>
	 */
	public long compNetTime;

	/**
	 * Output data of this component measured at the end of this component.<br>
	 * Attention: this is NOT the net data, this is everything put out until now excluding 
	 * data written by components outside this interview.
	 */
	public long compOutData;

	/**
	 * Properties with detail-data of this component.<br>
	 * Provided by properties-interface of the component.
	 */
	public Properties compProps;

	/**
	 * List of actions performet within this component.
	 */
	public ActionOverview []actionOverview;

	/**
	 * Gross (incl. all subcomponents) cpu-duration of this component.<br>
	 * Measured in tenth of millisecond (e.g.: 10 = 1 ms). <br>
	 */
	public long compGrossCpuTime;

	/**
	 * Net (excl. all subcomponents) cpu-duration of this component.<br>
	 * Measured in tenth of millisecond (e.g.: 10 = 1 ms). <br>
	 */
	public long compNetCpuTime;

	/**
	 * Gross(incl. subcomponents) memory allocated at the end of this component.
	 */
	public long compGrossAllocMem;

	/**
	 * Net (excl. subcomponents) memory allocated at the end of this component.
	 */
	public long compNetAllocMem;

	/**
	 * Gross (incl. subcomponents) bytes transfered from beginning of component.<br>
	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
	 */
	public long compGrossTransferBytes;

	/**
	 * Net(excl. subcomponents) bytes transfered from beginning of component.<br>
	 * Attention: may be undefined (that means -1) if JVM hasn't this capability or because of 
	 * measurement-inaccuracies.
	 */
	public long compNetTransferBytes;

}
