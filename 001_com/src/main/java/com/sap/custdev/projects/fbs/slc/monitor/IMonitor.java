package com.sap.custdev.projects.fbs.slc.monitor;

/**
 * A timing monitor: each startMonitoring call is paired with an endMonitoring call for the same
 * component.
 */
public interface IMonitor {

	/**
	 * Method used after an IPC Call is commenced 
	 * @param session
	 */
	public void startIpcSession(SessionData session );
	
	/**
	 * Method used when an IPC Call is ended
	 * @param sessionID
	 */
	public void endIpcSession(String sessionID);
	
	/**
	 * This method should be called before every method call
	 * @param component
	 */
	public void startMonitoring(String component);
	
	/**
	 * This method should be called after every method call
	 * @param component
	 */
	public void endMonitoring(String component);
	
	/**
	 * Method returns the execution time of the component
	 * @param component
	 * @return total execution time
	 */
	public Long getExecutionTime(String component);
	
	/**
	 * Method returns the no. of executions of the component
	 * @param component
	 * @return number of executions
	 */
	public Long getExecutionNumber(String component);
	
	/**
	 * method returns all the active IPC Connections
	 * @return active session IDs
	 */
	public String[] getActiveSessions();
	
	/**
	 * Method returns the session data associated with the session ID
	 * @param sessionID
	 * @return session data
	 */
	public SessionData getSessionData(String sessionID);
	
	/**
	 * method returns all the components used in the invocations
	 * @return component names
	 */
	public String[] getComponentsList();
	
	
}
