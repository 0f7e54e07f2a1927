package com.sap.vmc.monitor.jarm;

import java.io.Serializable;
import java.util.Properties;

 /**
  * 	Overview for all components of type [compName, parentName, level].<br>
  * 	You may use the top-overview or the complete overview for the components.<br>
  * 	Provided to clients of the overview-monitor-interface ({@link OverviewMonitor}).<br>
  */
 public class ComponentOverview implements Serializable {
 
 	/**
 	 * Name of the component.
 	 */
 	public String compName;
 
 	/**
 	 * Description of the component.
 	 */
 	public String compDescr;
 
 	/**
 	 * Number of measured components.
 	 */
 	public long compAccNr;
 
 	/**
 	 * Number of measured gross times.<br>
 	 * Attention: may be undefined (that means < nr of components) if JVM hasn't this capability.
 	 */
 	public long compAccGrossTimeFilled;
 
 	/**
 	 * Number of measured net times.<br>
 	 * Attention: may be undefined (that means < nr of components) if JVM hasn't this capability.
 	 */
 	public long compAccNetTimeFilled;
 
 	/**
 	 * Accumulated gross duration of the components.<br>
 	 * Measured in tenth of millisecond (e.g.: 10 = 1 ms). <br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
 	 */
 	public long compAccGrossTime;
 
 	/**
 	 * Accumulated net duration of the subcomponents.<br>
 	 * Measured in tenth of millisecond (1 = 0,1 ms), negative means: not available/undefined.<br>
 	 */
 	public long compAccNetTime;
 
 	/**
 	 * Average gross duration of the components.<br>
 	 * Measured in tenth of millisecond (e.g.: 10 = 1 ms). <br/>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
 	 */
 	public long compAvgGrossTime;
 
 	/**
 	 * Average net duration of the subcomponents.<br>
 	 * Measured in tenth of millisecond (1 = 0,1 ms), negative means: not available/undefined.<br>
 	 */
 	public long compAvgNetTime;
 
 	/**
 	 * Number of measured out-data.<br>
 	 * Attention: may be undefined (that means < nr of components) if JVM hasn't this capability.
 	 * Or because of other components concurrently working in parallel.
 	 */
 	public long compAccOutDataFilled;
 
 	/**
 	 * Accumulated data out-written from the components - only the components executed in parallel
 	 * (on the same thread) are coincidered.<br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability. Or because of 
 	 * other components concurrently working in parallel.
 	 */
 	public long compAccOutData;
 
 	/**
 	 * Average data out-written from the components.<br>
 	 * Attention: may be undefined (that means undefined) if JVM or components doesn't report out-data.
 	 */
 	public long compAvgOutData;
 
 	/**
 	 * Number of measured properties.<br>
 	 * If 0 there aren't properties provided by the components.
 	 */
 	public long compAccPropsNr;
 
 	/**
 	 * Properties of the components.<br>
 	 * Result of the condensing ({@link ICompProperties#condenseData(Serializable, Serializable)}) 
 	 * and eventually the following accumulation ({@link ConfMonitor#setCompProps(String, ICompProperties)}. <br/>
 	 * Remark: properties come, if provided, directly from the property-object ({@link ICompProperties}).
 	 */
 	public Properties compAccProps;
 
 	/**
 	 * Accumulated gross cpu duration of the components in microseconds.<br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
 	 */
 	public long compAccGrossCpuTime;
 
 	/**
 	 * Accumulated net cpu duration of the components in microseconds.<br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
 	 */
 	public long compAccNetCpuTime;
 
 	/**
 	 * Average gross cpu duration of the components in microseconds.<br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
 	 */
 	public long compAvgGrossCpuTime;
 
 	/**
 	 * Average net cpu duration of the components in microseconds.<br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability.
 	 */
 	public long compAvgNetCpuTime;
 
 	/**
 	 * Accumulated gross allocated memory of the components.<br>
 	 * Attention: may be negative if JVM hasn't this capability (represents the "freed" bytes) or
 	 * because of errors in value-system.
 	 */
 	public long compAccGrossAllocMem;
 
 	/**
 	 * Accumulated net allocated memory of the components.<br>
 	 * Attention: may be negative if JVM hasn't this capability (represents the "freed" bytes) or
 	 * because of errors in value-system.
 	 */
 	public long compAccNetAllocMem;
 
 	/**
 	 * Average gross allocated memory of the components.<br>
 	 * Attention: may be negative if JVM hasn't this capability (represents the "freed" bytes) or
 	 * because of errors in value-system.
 	 */
 	public long compAvgGrossAllocMem;
 
 	/**
 	 * Average net allocated memory of the components.<br>
 	 * Attention: may be negative if JVM hasn't this capability (represents the "freed" bytes) or
 	 * because of errors in value-system.
 	 */
 	public long compAvgNetAllocMem;
 
 	/**
 	 * Accumulated gross bytes transfered by all the components. <br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability or because of 
 	 * other components concurrently working in parallel.
 	 */
 	public long compAccGrossTransferBytes;
 
 	/**
 	 * Accumulated net bytes transfered by all the components. <br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability or because of 
 	 * measurement-inaccuracies or because of other components concurrently working in parallel.
 	 */
 	public long compAccNetTransferBytes;
 
 	/**
 	 * Average gross bytes transfered by all the components. <br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability or because of 
 	 * other components concurrently working in parallel.
 	 */
 	public long compAvgGrossTransferBytes;
 
 	/**
 	 * Average net bytes transfered by the components. <br>
 	 * Attention: may be undefined (that means -1) if JVM hasn't this capability or because of 
 	 * measurement-inaccuracies or because of other components concurrently working in parallel.
 	 */
 	public long compAvgNetTransferBytes;
 
 }
