package com.sap.vmc.session;

import com.sap.vmc.dataexchange.BindException;
import com.sap.vmc.dataexchange.Container;

/**
 * The Session Interface provides methods to access session data.
 */
public interface Session {
	
	/**
	 * This value matches the type string that the session store compares against to treat sessions
	 * as RFC sessions.
	 */
	static final String RFC_SESSION = "RFC";
	
	/**
	 * Retrieves the session ID of the session
	 */
	String getId();
	
	/**
	 * Returns the user name of the session creator
	 */
	String getUserName();

	/**
	 * Returns the time when the session was created, measured 
	 * in milliseconds since the midnight January 1, 1970 GMT.
	 */
	long getCreationTime();

	/**
	 * Returns the last time the session was accessed (via the appropriate Session Facade),
	 * measured in milliseconds since the midnight January 1, 1970 GMT.
	 */
	long getLastAccessedTime();

	/**
	 * Returns the current timeout period (in ms). A call of this method does not
	 * affect the last access time. If a timeout period of zero or a negative value has been set, the
	 * session will not time out, i.e. it stays alive until that is explicitely invalidated.
	 * In normal case (e.g. when using http session) the returned timeout value is one more enhanced 
	 * with a place holder (weak point) for detection of dead sessions.   
	 */
	long getTimeout();


	/**
	 * Returns the version number of the session. The version is incremented whenever a container of the session
	 * is accessed for write access. It can be used to ensure that the session is refreshed in a service
	 * framework environment or replicated in a cluster environment only after all modifications are
	 * already done.
	 */
	int getVersionNumber();

	/**
	 * Returns a boolean value indicating whether this session is valid. That is, if 
	 * invalidate() was called before or if session timeout has already occured, 
	 * this method returns false.
	 */
	boolean isValid();

	/**
	 * Returns true if the container has been created in the same request/RPC. That is, if 
	 * a container with the given container name could not be found in the 
	 * container list of the session and no create flag is set (i.e. during container lookup). 
	 */
	boolean isNew();
	
	/**
	 * Returns the session data object.
	 */
	SessionData getSessionData();

	/**
	 * Factory method for obtaining a container. If create isn't set and the container
	 * with the requested name does not exist, a null reference ist returned.
	 * If create is set and the container with the requested name does not exist, then
	 * the container is created with "forever Id" as timeout period. This container will then stay alive as long as 
	 * its parant session lives.
	 * 
	 * @return the container or a null reference.
	 */
	Container getContainer(String name, boolean create);

	/**
	 * Factory method for obtaining a container. If create isn't set and the container
	 * with the requested name does not exist, a null reference ist returned.
	 * If create is set and the container with the requested name does not exist, then
	 * the container is created with the given timeout.
	 * 
	 * @return the container or a null reference.
	 */
	Container getContainer(String name, boolean create, long timeout);	
	
	/**
	 * Binds the container, that is specified by the App and the container name,
	 * to the current session.
	 * 
	 * @param containerName container name of the container
	 * @param appName name of the application, to which the container belongs
	 * @param create identifies, if the container must be created first,
	 * if it doesn't exist yet. If it doesn't exist and flag create is false, 
	 * the container will remain Null.
	 */
	Container bind (String containerName, String appName, boolean create) throws BindException;
	
	/**
	 * Returns the session data of the session with sessionId.
	 * This method allows to access session data of all sessions within the VM
	 * from within the current session.
	 */
	SessionData getSessionData(String sessionId);

	/**
	 * Returns a list of application names whose containers are/were managed by this session.
	 */	
	String[] getAppNames();
}
