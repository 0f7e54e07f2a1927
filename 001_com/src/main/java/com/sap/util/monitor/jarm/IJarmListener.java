package com.sap.util.monitor.jarm;

/**
 * IJarmListener specifies methods used by Jarm's notification 
 * service for request and component events.
 * For each registered recipient, Jarm iterates over its begin and 
 * end request notifications to get an object representing this 
 * request for the recipient.
 * The returned Object is then stored in a thread local variable 
 * which is valid for the current thread.
 * Then notifications about components will be sent by Jarm including
 * the stored object. The notifications will be done inside a thread.
 *
 */
public interface IJarmListener {

	/**
	 * Same values as the component levels in IConfMonitor: 0 basic, 1 medium, 2 detail.
	 */
	public static final int LEVELBASIC 		= IConfMonitor.COMPLEVELBASIC;
	public static final int LEVELMEDIUM 	= IConfMonitor.COMPLEVELMEDIUM;
	public static final int LEVELDETAIL 	= IConfMonitor.COMPLEVELDETAIL;


	/**
	 * Jarm sends a begin request notification 
	 * 
	 * Note: There is special logic to prevent jarm from sending a notification
	 * for a request if the level returned before from isJarmActiveForRequest is negative 
	 * or the method is called nested=true.
	 * With this functionality it is possible to use the special JARM 
	 * instrumentation API methods inside recipients without the risk of entering 
	 * an infinit loop
	 * Semantic: Requests have to be bypassed when there is a negative level, but all 
	 * objects have to be delivered to this method then normally initialized 
	 * for a dummy monitor and with the new levels
	 * 
	 * @param mon - the monitor object responsible for the request
	 * @param reqName - the request name
	 * @param level  - level from isJarmActive = monitor.getComponentLevel()
	 * 
	 * @return a recipient specific object for this request
	 */
	public Object startRequest(IMonitor mon, String reqName, int level);
	
	/**
	 * Jarm sends an end request notification 
	 * 
	 * Note: when the request should be bypassed or the method 
	 * is called because of an exception during a completed worked request
	 * only the reqData Object will be valid
	 * 
	 * @param reqData - the recipient specific object as it is returned from the start request method 
	 * @param reqName  - the request name
	 * 
	 * @return a recipient specific object for this request
	 */
	public Object endRequest(Object reqData, String reqName);

	/**
	 * Jarm sends an begin component notification 
	 * 
	 * @param reqData - the recipient specific object as it is returned from the start request method 
	 * @param compName - the component name
	 * @param compType - a recipient specific string for the type, not used at the moment 
	 */
	public void startComponent(Object reqData, String compName, String compType);
	
	/**
	 * Jarm sends an end component notification 
	 * 
	 * Note: When this method is called because of an exception reqData can be null
	 * 
	 * @param reqData - the recipient specific object as it is returned from the start request method 
	 * @param compName - the component name
	 * @param compType - a recipient specific string for the type, not used at the moment 
	 *
	 * @return Object
	 */
	public Object endComponent(Object reqData, String compName, String compType, boolean isClosed);
	
}
