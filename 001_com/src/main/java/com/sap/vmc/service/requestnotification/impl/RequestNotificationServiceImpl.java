package com.sap.vmc.service.requestnotification.impl;

import com.sap.vmc.config.Configurable;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.config.Reconfigurable;
import com.sap.vmc.config.WrongConfigException;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.service.core.Lifecycle;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.Suspendable;
import com.sap.vmc.service.core.VersionInfo;

/**
 * This is the implementation of the request notification service.
 * 
 * 
 *
 */
public class RequestNotificationServiceImpl implements Service, Lifecycle, Suspendable, Configurable, Reconfigurable,
													LoggingConstants
{
	private static final String LOG_CATEGORY_NAME    = "RequestNotification";
	private static final String LOG_LOCATION_NAME    = "com.sap.vmc.service.requestnotification.Service";

	/** The logging location. */
	private static final Location location = Location.getLocation( LOG_LOCATION_NAME );

	/** The logging category. */
	private static final LocalizableCategory category = LocalizableCategory.getCategory( Category.SYS_SERVER,
																					LOG_CATEGORY_NAME
																				   );

	/**
	 * The service name.
	 */
	public static final String NAME    = "RequestNotification";

	/**
	 * The version of the service.
	 */
	public static final VersionInfo VERSION = new VersionInfo(1,0,0);

	/** The service implementation. */
	protected RequestNotificationDispatcherImpl dispatcher;
	/** Configurates the service. */
	protected Configurator configurator;
	/**
	 * Cached interface class returned by getServiceInterface()
	 */
	private static Class requestDispatcherInterface;

	// -------------------------------------- impl ----------------------------------------------

    /**
     * Get the service name, must be unique in the instance.
     * @return The service name.
     */
    public String getName()
    {
    	return NAME;
    }

	/**
	 * Returns the version of the service.
	 * @return The version.
	 */
	public VersionInfo getVersion()
	{
		return VERSION;
	}

    /**
     * Get the interface(s), this interface is ensured to be supported by the implementing service
     * object when getServiceObject() is called. This is the interface(s) the client can bind to.
     * @return The interface class.
     */
	public Class getServiceInterface()
	{
		// Lazy and not synchronized; two threads may both load the class, and both get the same
		// Class object.
		return ((requestDispatcherInterface == null)?(requestDispatcherInterface = loadClass( "com.sap.vmc.service.requestnotification.RequestNotificationDispatcher")):(requestDispatcherInterface));
	}

    /**
     * Get the implementing service object, the returned object must be(!) castable to the service interface
     * returned by getServiceInterface.
     * @return The service object. This is <code>null</code> if the method is called before the object has been created,
     * e.g. in the constructor.
     */
	public Object getServiceObject()
	{
		// Null before init and after destroy.
		return dispatcher;
	}

    /**
     * Releases the service object and does any necessary cleanup. This method must be called for
     * each service object that have been retrieved by getServiceObject(). The service might take
     * action only in certain cases, e.g. when the service object is kept for long times.
     * @param serviceObject The service object to release.
     */
	public void releaseServiceObject( Object serviceObject )
	{
		// Does nothing.
	}

    /**
     * Performs basic initializations after <code>configure()</code> has been called, but nothing else must
     * be initialized yet.
     */
	public void init()
	{
		// Creates a new dispatcher that starts with no listeners and inactive, unless configure
		// has already created it.
		createDispatcher();
		category.info( location, MSG_CLASS, SERVICE_INITIALIZED, "Service initialized." );
	}

	private void createDispatcher()
	{
		if (dispatcher == null)
		{
			dispatcher = new RequestNotificationDispatcherImpl();
			configurator = new Configurator( dispatcher );
		}
	}

    /**
     * Starts the service service. Is called last of all service calls, except <code>suspend</code> and
     * <code>resume</code>.
     */
	public void start()
	{
		// Only this and resume enable dispatching; until then every send throws
		// IllegalStateException.
		dispatcher.setActive( true );
		category.info( location, MSG_CLASS, SERVICE_STARTED, "Service started." );
	}

    /**
     * Stops the service, when the lifecycle of the service ends. This is the last call to the service,
     * except a possible call to <code>destroy</code>.
     */
	public void stop()
	{
		dispatcher.setActive( false );
		category.info( location, MSG_CLASS, SERVICE_STOPPED, "Service stopped." );
	}

    /**
     * Kills the service.
     */
	public void destroy()
	{
		dispatcher.setActive( false );
		dispatcher.clear();
		// Any lifecycle call after this throws NullPointerException, since dispatcher is gone;
		// callers that kept the old object get IllegalStateException when they send.
		dispatcher = null;
		category.info( location, MSG_CLASS, SERVICE_DESTROYED, "Service destroyed." );
	}

	/**
	 * Suspends the service. The service is put to the paused state, it is therefore no longer active
	 * but also not destroyed. It can be fully restored by a call to <code>resume()</code>.
	 */
	public void suspend()
	{
		dispatcher.setActive( false );
		category.info( location, MSG_CLASS, SERVICE_SUSPENDED, "Service suspended." );
	}

	/**
	 * This resumes the services. It is guaranteed that <code>suspend()</code> has been called
	 * before this is called.
	 */
	public void resume()
	{
		dispatcher.setActive( true );
		category.info( location, MSG_CLASS, SERVICE_RESUMED, "Service resumed." );
	}

	/**
	 * Configures the service.
	 * @param configuration This must be the local node for the service module.
	 * @throws WrongConfigException If the configuration is not possible.
	 */
	public void configure( Configuration configuration )
									throws WrongConfigException
	{
		createDispatcher();
		configurator.configure( configuration );
		category.info( location, MSG_CLASS, SERVICE_CONFIGURED, "Service configured." );
	}

	/**
	 * Re-Configures the service.
	 * @param changedNodes The names of all changed child configNodes.
	 * @param configuration This must be the local configNode for the service module.
	 * @throws WrongConfigException Thrown if the configuration is not possible.
	 */
    public void reconfigure(String[] changedNodes, Configuration configuration)
    	throws WrongConfigException
    {
    	// changedNodes is ignored; every reconfigure rebuilds all listeners from the full
    	// configuration.
    	configurator.reconfigure( configuration );
		category.info( location, MSG_CLASS, SERVICE_RECONFIGURED, "Service re-configured." );
    }
    
    static Class loadClass( String name )
    {
    	try
    	{
    		return Class.forName( name );
    	}
    	catch (ClassNotFoundException ex)
    	{
    		// Turns a missing interface class into an Error, keeping the ClassNotFoundException as
    		// its cause.
    		throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(ex);
    	}
    }
}
