package com.sap.vmc.session;

import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.ServiceInfo;
import com.sap.vmc.service.core.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class is the access point for the session of the current request to the application. It
 * allows access to the session without explicitly passing the session instance.
 */
public class CurrentSession {

	public static final String MSG_CLASS = "SVMCRT_SESSION_MGM";
	public static final int FACTORY_SERVICE_ERROR = 27;

	private static SessionAccessor accessor;

	private final static Location location = Location.getLocation(CurrentSession.class);
	private final static LocalizableCategory category = LocalizableCategory.getCategory(
			Category.SYS_SERVER, "SessionManagement");

	public static final String SERVICE_LOCATOR =
			"com.sap.vmc.service.impl.Bootstrap";

	/**
	 * Returns the current session.
	 */
	public static Session getSession() {
		// The accessor is loaded lazily and without synchronization, so two first callers may both
		// run the lookup; the later assignment wins.
		if (accessor == null) {
			loadSessionAccessor();
		}
		return accessor.getCurrentSession();
	}

	/**
	 * Returns the session ID of the current session.
	 */
	public static String getSessionId() {
		if (accessor == null) {
			loadSessionAccessor();
		}
		return accessor.getCurrentSessionId();
	}

	/**
	 * The interface used to get the current session and its ID.
	 */
	public static interface SessionAccessor {
		public Session getCurrentSession();

		public String getCurrentSessionId();
	}

	/**
	 * Method that loads and initializes the session accessor.
	 */
	private static void loadSessionAccessor() {
		// Each reflective failure is collected here so that logging and the rethrow happen in one
		// place below.
		Exception e = null;
		try {
			Class bootstrap = Class.forName(SERVICE_LOCATOR);
			// A null argument list means the bootstrap method takes no parameters, and the null
			// target means it must be static.
			Method method = bootstrap.getMethod("getServiceLocator", null);
			Object o = method.invoke(null, null);
			ServiceLocator locator = (ServiceLocator) o;
			// The service name must match the one the session management service is registered
			// under, or lookup cannot succeed.
			ServiceInfo serviceInfo = locator.lookup("SessionManagement");
			Service service = locator.connect(serviceInfo);
			// The service object must implement SessionAccessor; otherwise a ClassCastException
			// escapes, since it is not caught below.
			accessor = (SessionAccessor) service.getServiceObject();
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
		if (e != null) {
			category.logThrowable(600, location, MSG_CLASS,
					FACTORY_SERVICE_ERROR,
					"Cannot get access to the session management service.",
					e);
			// Throw a runtime exception because this error should not happen,
			// this is a deployment or configuration problem.
			throw new RuntimeException(
					"Session management service cannot be accessed, maybe system is not configured correctly",
					e);
		}
	}
}
