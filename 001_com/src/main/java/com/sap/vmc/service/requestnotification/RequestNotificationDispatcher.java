package com.sap.vmc.service.requestnotification;

import com.sap.vmc.session.Session;

/**
 * This is the request notification service interface.
 * 
 * 
 *
 */
public interface RequestNotificationDispatcher
{
	/**
	* Sends a notification that a request has started. The containerName argument is used
	* to address the request listeners.
	* @param containerName The name of the container that received the request.
	* @param data The request data. Typically it contains the uri of the resource. The request data is
	* readonly.
	* @param session The session. This may be <code>null</code>. In this case a new session must be created.
	*/
	void sendBeginRequest( String containerName, RequestData data, Session session );

    /**
    * Sends a notification that a request has ended. The containerName argument is used
    * to address the request listeners.
    * @param containerName The name of the container that received the request.
    * @param data The request data. Typically it contains the uri of the resource. The request data is
    * readonly.
    * @param session The session. This may be <code>null</code>. In this case a new session must be created.
    */
 	void sendEndRequest( String containerName, RequestData data, Session session );

	/**
	* Adds a listener. After a listener has been added for a dedicated container, it will only receive
	* begin and end requests for this container. 
	* @param containerName The name of the container. The listener will only be notified for request that
	* are processed by this container.
	* @param listener The listener.
	*/
	void addRequestListener( String containerName, RequestNotificationListener listener );

    /**
    * Adds a listener for all containers. This listener will recieve all requests that are processed by
    * the containers.
    * @param listener The listener.
    */
 	void addRequestListener( RequestNotificationListener listener );
	
	/**
	 * Removes a request listener
	 * @param containerName The name of the container for which the listener was added.
	 * @param listener The listener.
	 */
	void removeRequestListener( String containerName, RequestNotificationListener listener );

    /**
     * Removes a listener for all containers. 
     * @param listener The listener.
     */
    void removeRequestListener( RequestNotificationListener listener );
    
    /**
     * Removes all listeners
     */
    void clearRequestListeners();
}
