package com.sap.util.monitor.jarm;

import java.util.Properties;

/**
 * This interface provides methods to fill properties for the JARM monitor.
 * the purpose to introduce this interface is to implement a transformer 
 * that changes the internal structure of this data to a data structure 
 * where Properties are stored to associate names with data.
 * 
 * Classes that are using this interface rely on the contract that multiple requests 
 * are handled sequentially and numbers are not counted up.
 * Flushes or condense actions just happen quickly and are no problem.
 *
 */
public interface ICompProperties {
	
	/**
	 * JARM calls this method after this component has been closed.
	 * The parameter compPropSingle is just initialized if traceSwitch is turned on.
	 * Each JARM monitor set has a different property which is marked by
	 * an index, the index has to be in the range of 0..n-1
	 * 
	 * Every component has its own Property Object for a single component. 
	 * Every request but not overlapping with other requests has the same 
	 * Properties object for the condensed data. (of course different thread!!!)
	 * This method must be thread save. The parameter compPropCondensed is
	 * only valid for this request and is called sequentially, so in this method
	 * no synchronization is needed.
	 * The compPropSingle has just to be added to compPropCondensed 
	 * according to the properties of this component.
	 * If compPropCondensed is null the properties must not be changed, but be
	 * returned. This is a dummy call for synchronization with the thread
	 * initializing a request.
	 * In the compPropSingle object potentially all data of a single components
	 * is accumulated.
	 * 
	 * @param compPropSingle, compPropSingle data defined by this interface
	 * @param compPropCondensed, compPropCondensed data (totaled per request/thread)
	 *
	 * @return Object Properties data object for sum data
	 */
	public Object condenseData(Object compPropSingle, Object compPropCondensed);
	

	/**
	 * If this method is called JARM needs the compPropSingle data as properties 
	 * to write it to the trailer of a logger.
	 * 
	 * @param compPropSingle, compPropSingle data defined by this interface
	 *
	 * @return Properties data as object of instance type Properties
	 */
	public Properties getDataSingle(Object compPropSingle);
	
	/**
	 * If this method is called JARM needs the compPropCondensed data as properties for writing to a logger 
	 * or for providing data by the JARM interface.
	 * @param compPropCondensed
	 * 
	 * @return Properties object of instance type Properties
	 */
	public Properties getDataCondensed(Object compPropCondensed);
		
}
