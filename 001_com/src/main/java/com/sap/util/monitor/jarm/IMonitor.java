package com.sap.util.monitor.jarm;

/**
 * 
 * Monitor Interface provide the public API of a TaskMonitor.
 * All monitors implements this interface:
 * - only this API is normally used by clients of a monitor
 * - this API is also used as the high level local API of the JARM
 * - different monitor implementation behaves according to this interface specification
 *   - TaskMonitor: real monitor doing the job
 *   - DummyMonitor: doing no work when the monitor is switched off
 *   - RmiMonitor: interface to remote monitors with identifiable monitor switch
 *                 where the real monitor has another monitor switch
 * 
 *
 */
public interface IMonitor {

	/**
	 * Method endRequest
	 * 
	 * @param reqName name of request, the name of the request.
	 * 
     */
	public void endRequest(String reqName) throws IllegalStateException;
	/**
	 * Overloads without outData pass an undefined data length; overloads with options return a
	 * RequestOverview that depends on the REQOVERVIEW value.
	 */
	public void endRequest(String reqName, int outData) throws IllegalStateException;
	public RequestOverview endRequest(int options, String reqName) throws IllegalStateException;
	public RequestOverview endRequest(int options, String reqName, int outData) throws IllegalStateException;

	/**
	 * These methods are for instrumenting components with the same null name as component starting.
	 * They can only be used when the ComponentLevel > 0 is set, and for component data with
	 * unlimited granularity!
	 * This is methods are not synchronized! Therefore, they must be used in combination 
	 * with component data with unlimited granularity!
	 */	
	public void startComponent(String compName);
	/**
	 * The level variants address a component at an explicit level instead of the current one.
	 */
	public void startComponent(int level, String compName);
	/**
	 * Closing uses the component name, and the nearest open component with that name is closed.
	 */
	public void endComponent(String compName);
	public void endComponent(String compName, int outData);
	public void endComponent(String compName, Object compPropDyn);
	public void endComponent(String compName, int outData, Object compPropDyn);
	public void endComponent(int level, String compName);
	public void endComponent(int level, String compName, int outData);
	public void endComponent(int level, String compName, Object compPropDyn);
	public void endComponent(int level, String compName, int outData, Object compPropDyn);

	/**
	 * method for instrumenting an action for the current component with name of the current component
	 */
	public void compAction(String compName, String action);
	/**
	 * method for instrumenting an action for a component with name of a component that must not be the current component
	 */
	public void compAction(int level, String compName, String action);
	
	/**
	 * current activation state for jarm for taskMonitor, determined by switch(ON/OFF) && request count < maxreq
	 */
	public boolean isJarmActiveForRequest();
	
	/**
	 * the component level only valid in combination with isJarmActive,
	 * this may be different to the real level of the used monitor set by setComponentLevel
	 */
	public int getComponentLevel();
	
    /**
	 * methods get... for retrieving information about the task/request of a thread	
	 */
	public boolean getMonitorSwitch();
	/**
	 * The trace switch decides whether single component properties are collected.
	 */
	public boolean getTraceSwitch();
	/**
	 * access the user name for the current request
	 * @return String user name 
	 */
	public String getUser();
	/**
	 * Implementations with no active request return the blank name marker and -1 as time stamp.
	 */
	public String getReqName();
	public long getReqTS();
	
	/**
	 * methods set... for setting data of the current request
	 */
	public void setUser(String userName);
	/**
	 * Setters change only the current request of the calling thread.
	 */
	public void setDescription(String descr);
	/**
	 * Jarm configuration method for setting the component level (trace level).
	 * 
	 */
	public void setComponentLevel(int compLevel);
    
}
