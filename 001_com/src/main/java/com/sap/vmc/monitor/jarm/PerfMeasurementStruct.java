package com.sap.vmc.monitor.jarm;

/**
 * This struct contains performance measurement parameter:<br/>
 * currentTime, elapsedTime, cpuTime, allocatedMemory and transferedIO 
 */
public class PerfMeasurementStruct {

	  /**
	   * Plain holder filled by the delegate's snapshot. Units and validity come from the delegate.
	   */
	  public long currentTime;
	  public long elapsedTime;
	  public long cpuTime;
	  public long allocatedMemory;
	  public long transferedIO;
}
