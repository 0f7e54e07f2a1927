package com.sap.vmc.service.requestnotification;

import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigManager;
import com.sap.vmc.config.ConfigManagerFactory;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.ServiceInfo;
import com.sap.vmc.service.core.ServiceLocator;
import com.sap.vmc.service.core.util.ServiceStarter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class acts as a factory to create the notification service instance.
 * It first tries to obtain the service from the service locator when the class
 * is loaded, otherwise it creates a service instance on demand.
 * 
 * 
 *
 */
public class RequestNotificationFactory implements LoggingConstants
{
    /**
	 * The name of the implementation class of the service.	
	 */
	private static final String IMPL_CLASS = "com.sap.vmc.service.requestnotification.impl.RequestNotificationServiceImpl";

	/**
	 * Loaded by name through reflection, so this class compiles without a compile-time dependency
	 * on the bootstrap class.
	 */
	public static final String SERVICE_LOCATOR = "com.sap.vmc.service.impl.Bootstrap";

	private static final Location location = Location.getLocation("com.sap.vmc.service.requestnotification.RequestNotificationFactory");
	/** The logging category. */
	private static final LocalizableCategory category = LocalizableCategory
			.getCategory(Category.SYS_SERVER,
					"RequestNotification");

	/**
	 * The service instance. This is a singleton.
	 */
	private static RequestNotificationDispatcher service;

	static {
		// Runs once when the class loads; if this fails, service stays null and getIntance tries
		// to build an instance later.
		Exception e = null;
		try {
			Class bootstrap = Class.forName(SERVICE_LOCATOR);
			// Assumes a public static, no-argument getServiceLocator method; a missing method is
			// logged, not thrown.
			Method method = bootstrap.getMethod("getServiceLocator", null);
			Object o = method.invoke( null, null );
			ServiceLocator locator = (ServiceLocator) o;
			ServiceInfo serviceInfo = locator.lookup("RequestNotification");
			// Exceptions other than the five caught below, such as a ClassCastException or a
			// NullPointerException from a failed lookup, propagate and make class initialization
			// fail.
			Service reqService = locator.connect( serviceInfo );
			service = (RequestNotificationDispatcher) reqService.getServiceObject();
		} catch (ClassNotFoundException ex) {
			e = ex;
		} catch (NoSuchMethodException ex) {
			e = ex;
		} catch (IllegalArgumentException ex) {
			e = ex;
		} catch (IllegalAccessException ex) {
			e = ex;
		} catch (InvocationTargetException ex) {
			e = ex;
		}

		// A failure here is only logged; callers learn of it when getIntance is called without
		// tolerate.
		if (e != null) {
			category.logThrowable(600, location, MSG_CLASS,
					FACTORY_SERVICE_ERROR,
					"Cannot get access to the request notification service.", e);
		}
	}

	/**
	 * Returns the service. Just the same as getInstance(false)
	 * @return The service.
	 */
	public static RequestNotificationDispatcher getIntance()
	{
		return getIntance(false);
	}

	/**
	 * Get the service instance.
	 * 
	 * @param tolerate If this is set to true, no exception is thrown if the service can't be created.
	 *                 In this case <code>null</code> is returned. Otherwise, if <code>tolerate</code>
	 *                 is false, and the service is not available, an IllegalStateException is thrown. 
	 * @return The service or <code>null</code> (see description).
	 */
	public static synchronized RequestNotificationDispatcher getIntance(
			boolean tolerate) {
		// Synchronized, so at most one thread builds the instance, and a successful instance is
		// kept for later calls.
		if (service == null) {
			// get the configuration node
			Configuration config;
			// A missing config manager or config node leaves service null instead of failing, so a
			// later call tries again.
			try {
				ConfigManager manager = ConfigManagerFactory.getInstance();
				config = manager.retrieveConfig("requestnotification", "config");
			} catch (ConfigException ex) {
				config = null;
			} catch (IllegalStateException ex) {
				config = null;
			}

			// Just used the utility class to create the service
			if (config != null) {
				service = (RequestNotificationDispatcher) ServiceStarter
						.createInstance(IMPL_CLASS, config);
			}
		}

		// With tolerate false a missing service throws, so callers that pass false never see null.
		if (!tolerate && service == null) {
			throw new IllegalStateException("Service not available.");
		} else {
			return service;
		}
	}
}
