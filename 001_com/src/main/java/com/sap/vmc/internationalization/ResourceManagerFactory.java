package com.sap.vmc.internationalization;

import com.sap.vmc.logging.Location;

import java.util.Locale;

/**
 * Initializes the plug-able centralized resource management framework.
 */
public abstract class ResourceManagerFactory {
	/**
	 * Loaded by name at run time so this abstract class has no compile-time dependency on its
	 * implementation.
	 */
	private final static String IMPLEMENTATION_CLASS = "com.sap.vmc.internationalization.impl.ResourceManagerFactoryImpl";

	/**
	 * Shared by all callers; used only to log fatal failures while creating the factory.
	 */
	private static Location location = Location.getLocation(ResourceManagerFactory.class);
	
	
	/**
	 * Acts like the basic Bridge or Factory Pattern and creates the
	 * ResourceManagerFactory object by loading and instantiating the
	 * implementation class reflectively.
	 * @return the ResourceManagerFactory implementation
	 * @throws ResourceException if the implementation class cannot be found,
	 * instantiated or accessed
	 */
	public static ResourceManagerFactory createFactory() throws ResourceException {
		ResourceManagerFactory retValue = null;
		try {
			// Uses the class loader of this class; the implementation must be visible to it.
			Class implClass = Class.forName(IMPLEMENTATION_CLASS);
			// newInstance requires a public no-argument constructor; a new instance is created on
			// every call, nothing is cached.
			retValue =
				(ResourceManagerFactory) implClass.newInstance();
		} catch (java.lang.ClassNotFoundException exc) {
			final String error = "The implementation class \""+IMPLEMENTATION_CLASS+"\" is not found";
			// Each failure is logged as fatal before being rethrown, so the caller gets both a log
			// entry and a ResourceException carrying the original cause.
			location.fatalT(error);
			throw new ResourceException(error, exc);
		} catch (java.lang.InstantiationException exc) {
			final String error = "The loaded class \""+IMPLEMENTATION_CLASS+"\" cannot be instantiated";
			location.fatalT(error);
			throw new ResourceException(error,exc);
		} catch (java.lang.IllegalAccessException exc) {
			final String error = "The loaded class \""+IMPLEMENTATION_CLASS+"\" cannot be accessed";
			location.fatalT(error);
			throw new ResourceException(error,exc);	
		}

		// Only reached when instantiation succeeded, so the value is never null here.
		return retValue;
	}
	
	/**
	 * @param s the base location.
	 * @return returns a resource bundle manager.
	 */
	public abstract ResourceBundleManager getResourceBundleManager(String s);

	/**
	 * @return returns the default text resource manager.
	 */
	public abstract TextResourceManager getTextResourceManager();

	/**
	 * @param s the category.
	 * @return returns the text resource manager for the appropriate category.
	 */
	public abstract TextResourceManager getTextResourceManager(String s);

	/**
	 * @param s the category.
	 * @return returns the OTR text resource manager for the appropriate category.
	 */
	public abstract OtrTextResourceManager getOtrTextResourceManager(String s);

	/**
	 * @param s
	 *            the message class in which the messages reside
	 * @return returns the message resource manager for the appropriate message
	 *         class.
	 */
	public abstract MessageResourceManager getMessageResourceManager(String s);

	/**
	 * @return the {@link ClearTextFormatter} configured for a specific Locale
	 */
	public abstract ClearTextFormatter getClearTextFormatter(Locale locale);
}
