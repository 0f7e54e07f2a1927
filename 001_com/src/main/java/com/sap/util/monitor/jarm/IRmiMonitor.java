package com.sap.util.monitor.jarm;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Remote API of the monitor; every method can fail with RemoteException when it is called over
 * RMI.
 */
public interface IRmiMonitor extends IConfMonitor, Remote {

	/**
	 * @return an array of currently active application instances and their most 
	 * important informations
	 * @throws RemoteException
	 */
	public ApplThreadOverview[] getApplThreads() throws RemoteException;

	/**
	 * overviewLevel takes a REQOVERVIEW value, and top limits the number of requests returned.
	 */
	public RequestOverview[] getTopRequests(
                int userSortType, 
                int overviewLevel, 
                String user, 
                int top)
		throws RemoteException;

	/**
	 * Same selection as getTopRequests, with the cpu time fields added.
	 */
	public RequestOverviewExt[] getTopRequestsExt(
				int userSortType, 
				int overviewLevel,
				String user, 
				int top)
		throws RemoteException;
    
	/**
	 * Summary over all monitored requests, with cpu data in the Ext variant.
	 */
	public RequestSummary getSummaryOfRequests() 
		throws RemoteException;

	public RequestSummaryExt getSummaryOfRequestsExt() 
		throws RemoteException;
    
	/**
	 * Returns at most top components sorted by sortType; the Ext variants add cpu times.
	 */
	public ComponentOverview[] getTopComponents(
				int sortType, String compName, int top)
		throws RemoteException;
		
	public ComponentOverviewExt[] getTopComponentsExt(
				int sortType, String compName, int top)
		throws RemoteException;
		
	/**
	 * Returns all matching components, without a top limit.
	 */
	public ComponentOverview[] getComponents(
				String compName, int sortType)
		throws RemoteException;
		
	public ComponentOverviewExt[] getComponentsExt(
				String compName, int sortType)
		throws RemoteException;
    
	/**
	 * Users are ranked by sortType and limited to top entries.
	 */
	public UserOverview[] getTopUsers(int sortType, String compName, int top) 
		throws RemoteException;
    
    /**
     * 
     * reset the monitored data of the given reset type
     * 
     * @throws RemoteException
     */
    public void resetMonitorData(int type) throws RemoteException;

    /**
     * Switch the monitoring on. This will have an effect on the next requests
     * submitted by the applications.
     * 
     * @throws RemoteException
     */
    public void setMonitorOn() throws RemoteException;
        
    /**
     * Switch the monitoring off.
     * 
     * @throws RemoteException
     */
    public void setMonitorOff() throws RemoteException;
    
    /**
     * Same switch state as in IMonitor, reachable over RMI.
     */
    public boolean getMonitorSwitch() throws RemoteException;

	/*
     * Jarm configuration get method:
     */
    public Properties getProperties()
        throws RemoteException;            
	
    /**
     * Jarm configuration set method:
     * This method can be used for configuration of the jar monitor 
     * 
     * the first part of the jarm property is a "prefix" for some configuration data:
     * following prefixes are mentioned at the moment:
     *
     * "jarm/consumer/"
     * - configuration of consumers:
     *   - "switch"  => on/off,<br> 
     *   - "class"   => full qualified class name <br> 
     *   valid index range from 0..n-1, don't skip index numbers.<br>
     *   with this information jarm consumer will be started.
     *   
     * "jarm/rmi/":
     * - "switch" => on/off <br> 
     *   switches the possibility of remote monitoring by rmi on or off
     *
     * "jarm/tracemode/"
     * - "switch" => on/off 
     *   switches the trace mode for the jarm monitor on or off
     *
     * "jarm/":
     * - "switch"  => on/off<br> 
     *   switches the monitoring for jarm on or off (also fast switch off)
     * - "comp/properties/set/switch", "comp/properties/get/switch" =>  on/off<br> 
     *   switches the monitoring for component properties on or off
     * - "comp/level"  => basic/medium/detail<br> 
     *   defines the depth in which components should be monitored
     * 
     * - "partner/exclude"  => applicationname<br> 
     *   excludes the given component name from being monitored in used method
     *   
	 * - "instrumentation/check"  => on/off<br> 
	 *   for activating or deactivating the instrumentation check of the JARM
     *
     * As recommended in the java docu of the super interface
     * the property object is copied. It is therefore 
     * not possible to obtain from another places in 
     * the code changed values by using the interface.
     * 
     * It can be used with getProperties() for back up and restore.
     * 
     * Only one method is provided because of the functionality.
     * For each of the behaviors the values (true/false ...)
     * are set by searching through the properties object.
     * If one the values are not valid they are left as they are.
	 * 
     * @param properties the changed properties object 
     * @see ConfMonitor
     * @throws RemoteException
     * @throws MonitorException
     */
    public void setProperties(Properties properties) 
        throws MonitorException, RemoteException;
}
