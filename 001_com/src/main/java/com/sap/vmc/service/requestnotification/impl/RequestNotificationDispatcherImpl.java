package com.sap.vmc.service.requestnotification.impl;

import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;
import com.sap.vmc.service.requestnotification.RequestData;
import com.sap.vmc.service.requestnotification.RequestNotificationDispatcher;
import com.sap.vmc.service.requestnotification.RequestNotificationListener;
import com.sap.vmc.session.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of the request notification dispatcher.
 * 
 * 
 *
 */
public class RequestNotificationDispatcherImpl implements RequestNotificationDispatcher
{
	private static final String LOG_LOCATION_NAME    = "com.sap.vmc.service.requestnotification.Dispatcher";

	private static final Location location = Location.getLocation( LOG_LOCATION_NAME );

	/**
	 * Listeners called for every container; changes to this list are synchronized on the list
	 * itself, like containerMap.
	 */
	protected List genericListeners;
	/**
	 * Maps a container name to the list of listeners for that container only.
	 */
	protected Map containerMap;
	/**
	 * Only active lets requests be sent; the service sets it on start and resume and clears it on
	 * stop, suspend and destroy.
	 */
	protected boolean active;
	protected boolean available;

	public RequestNotificationDispatcherImpl()
	{
		genericListeners = new ArrayList();
		containerMap = new HashMap();
		active = false;
		available = false;
	}

	/**
	 * Adds a listener. After a listener has been added for a dedicated container, it will only receive
	 * begin and end requests for this container. 
	 * @param containerName The name of the container. The listener will only be notified for request that
	 * are processed by this container.
	 * @param listener The listener.
	 */
	public void addRequestListener( String containerName, RequestNotificationListener listener )
	{
		boolean debug = location.beDebug();

		if (containerName == null)
			throw new NullPointerException("containerName");
		if (listener == null)
			throw new NullPointerException("listener");

		if (debug) location.debugT("addRequestListener", "Adding listener <{0}> for container <{1}>.",
												new Object[]{listener,containerName});

		// Locks the map, so the lookup and the put of a new list happen as one step and two
		// threads cannot each make a list for the same container.
		synchronized (containerMap)
		{
		    List contListeners = (List)containerMap.get(containerName);
			if (contListeners == null)
			{
				contListeners = new ArrayList();
				containerMap.put( containerName, contListeners );
			}
			contListeners.add( listener );
		}
	}

    /**
    * Adds a listener for all containers. This listener will recieve all requests that are processed by
    * the containers.
    * @param listener The listener.
    */
	public void addRequestListener( RequestNotificationListener listener )
	{
	    boolean debug = location.beDebug();
	    
        if (listener == null)
            throw new NullPointerException("listener");

        if (debug) location.debugT("addRequestListener", "Adding listener <{0}> for all containers.",
                                                new Object[]{listener});

		synchronized (genericListeners)
		{
			genericListeners.add( listener );
		}
	}
	
	/**
	 * Removes a request listener
	 * @param containerName The name of the container for which the listener was added.
	 * @param listener The listener.
	 */
	public void removeRequestListener( String containerName, RequestNotificationListener listener )
	{
		boolean debug = location.beDebug();

		if (containerName == null)
			throw new NullPointerException("containerName");
		if (listener == null)
			throw new NullPointerException("listener");

		if (debug) location.debugT("removeRequestListener", "Removing listener <{0}> for container <{1}>.",
												new Object[]{listener,containerName});

		synchronized (containerMap)
		{
		    List contListeners = (List)containerMap.get(containerName);
			// Removing from a container with no listeners still puts an empty list into the map
			// for that name.
			if (contListeners == null)
			{
				contListeners = new ArrayList();
				containerMap.put( containerName, contListeners );
			}
			contListeners.remove( listener );
		}
	}

    /**
     * Removes a listener for all containers. 
     * @param listener The listener.
     */
    public void removeRequestListener( RequestNotificationListener listener )
    {
        boolean debug = location.beDebug();
        
        if (listener == null)
            throw new NullPointerException("listener");

        if (debug) location.debugT("removeRequestListener", "Removing listener <{0}> for all containers.",
                                                new Object[]{listener});

        synchronized (genericListeners)
        {
            genericListeners.remove( listener );
        }
    }	

    public void sendBeginRequest( String containerName, RequestData data, Session session )
    {
        boolean debug = location.beDebug();
        
        // Sending while not started or while suspended throws, instead of silently dropping the
        // notification.
        if (!active)
            throw new IllegalStateException("Service is not running.");

        if (debug) location.debugT("sendBeginRequest", "Dispatching a request start for container <{0}> to all listeners. Session=<{1}>.",
                                                new Object[]{containerName,session});

        // container specific listener
        List contListeners = copyOfContainerListeners( containerName );
        if (contListeners != null)
        {
            // Calls listeners in reverse order, last added first; container listeners are always
            // called before generic ones.
            for (int i = contListeners.size() - 1; i >= 0; i--)
            {
                RequestNotificationListener listener = (RequestNotificationListener) contListeners.get(i);
                // An exception from a listener stops the dispatch, and the listeners after it in
                // this call get nothing.
                listener.beginRequest( data, session );
            }
        }

       // generic listeners
        List generic = copyOfGenericListeners();
        for (int i = generic.size() - 1; i >= 0; i--)
		{
			RequestNotificationListener listener = (RequestNotificationListener)generic.get(i);
			listener.beginRequest( data, session );
		} 

        if (debug) location.debugT("sendBeginRequest", "Notified <{0}> specific and <{1}> generic listeners.",
                                            Args.set( contListeners!=null ? contListeners.size() : 0, genericListeners.size() ));
    }
    
    /**
     * Sends a notification that a request has ended. The containerName argument is used
     * to address the request listeners.
     * @param containerName The name of the container that received the request.
     * @param data The request data. Typically it contains the uri of the resource. The request data is
     * readonly.
     * @param session The session. This may be <code>null</code>. In this case a new session must be created.
     */
    public void sendEndRequest( String containerName, RequestData data, Session session )
    {
        boolean debug = location.beDebug();
        
        if (!active)
            throw new IllegalStateException("Service is not running.");

        if (debug) location.debugT("sendEndRequest", "Dispatching a request end for container <{0}> to all listeners. Session=<{1}>.",
                                                new Object[]{containerName,session});

        // container specific listener
        List contListeners = copyOfContainerListeners( containerName );
        if (contListeners != null)
        {
            // Same reverse order as begin, so a listener is not called in the opposite order of
            // begin.
            for (int i = contListeners.size() - 1; i >= 0; i--)
            {
                RequestNotificationListener listener = (RequestNotificationListener) contListeners.get(i);
                listener.endRequest( data, session );
            }
        }

       // generic listeners
        List generic = copyOfGenericListeners();
        for (int i = generic.size() - 1; i >= 0; i--)
		{
			RequestNotificationListener listener = (RequestNotificationListener)generic.get(i);
			listener.endRequest( data, session );
		}

        if (debug) location.debugT("sendEndRequest", "Notified <{0}> specific and <{1}> generic listeners.",
                                            Args.set( contListeners!=null ? contListeners.size() : 0, genericListeners.size() ));
    }

    /** A copy of the container's listeners, or null, taken under the lock of containerMap. */
    private List copyOfContainerListeners( String containerName )
    {
        synchronized (containerMap)
        {
            List contListeners = (List) containerMap.get( containerName );
            return contListeners != null ? new ArrayList( contListeners ) : null;
        }
    }

    /** A copy of the generic listeners, taken under the list's lock. */
    private List copyOfGenericListeners()
    {
        synchronized (genericListeners)
        {
            return new ArrayList( genericListeners );
        }
    }

    boolean isActive() { return active; }
    void setActive( boolean value ) { this.active = value; }

    void clear()
    {
        synchronized (containerMap)
        {
            containerMap.clear();
        }
        synchronized (genericListeners)
        {
            genericListeners.clear();
        }
    }

    /**
     * Clears listeners only; the active and available flags stay as they are.
     */
    public void clearRequestListeners() { clear(); }
    
    public boolean isAvailable()
	{
		return available;
	}
                 
	public void setAvailable( boolean available )
	{
		this.available = available;
	}

    
}
