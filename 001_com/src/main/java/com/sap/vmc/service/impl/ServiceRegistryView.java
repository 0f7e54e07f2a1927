/*
 * Wraps another ServiceLocator and lets the calling service look up and connect only to services
 * whose names it declared. Any other name returns null and logs a warning that names both
 * services. The declared names are fixed into a set at construction, and release goes straight to
 * the wrapped locator with no check.
 */
package com.sap.vmc.service.impl;

import com.sap.vmc.logging.Args;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.ServiceInfo;
import com.sap.vmc.service.core.ServiceLocator;
import com.sap.vmc.service.core.VersionInfo;
import com.sap.vmc.util.Utility;

import java.util.HashSet;
import java.util.Set;

public class ServiceRegistryView implements ServiceLocator, ResourceKeys
{
	// -------------------------------------- constants -----------------------------------------

	private static final String subloc = "ServiceRegistryView";

	// -------------------------------------- members -------------------------------------------

	protected ServiceLocator registry;
	/**
	 * Declared service names; a request is allowed only when contains finds the requested name
	 * here.
	 */
	protected Set registeredServices;
	/**
	 * Name of the calling service, used only in the access-denied warning.
	 */
	protected String serviceName;

	// -------------------------------------- ctors ---------------------------------------------

	public ServiceRegistryView( String serviceName, ServiceLocator registry, String[] registeredServices )
	{
		if (registry == null) throw new NullPointerException("registry==null");
		if (registeredServices == null) throw new NullPointerException("registeredServices==null");
		if (serviceName == null) throw new NullPointerException("serviceName==null");

		this.registry = registry;

		this.registeredServices = Utility.toSet( registeredServices );

		this.serviceName = serviceName;
	}

	/**
	 * The set is copied into a new HashSet, so later changes to the caller's set do not change
	 * access.
	 */
	public ServiceRegistryView( String serviceName, ServiceRegistry registry, Set registeredServices )
	{
		if (registry == null) throw new NullPointerException("registry==null");
		if (registeredServices == null) throw new NullPointerException("registeredServices==null");
		if (serviceName == null) throw new NullPointerException("serviceName==null");

		this.registry = registry;

		this.registeredServices = new HashSet( registeredServices );

		this.serviceName = serviceName;
	}

	// -------------------------------------- impl ----------------------------------------------

	public ServiceInfo lookup( String name )
	{
		// A null version is handed on unchanged; its meaning is left to the wrapped registry.
		return lookup( name, null );
	}

	public ServiceInfo lookup( String name, VersionInfo version )
	{
		// A denied lookup returns null, so the logged warning is the only sign that the denial
		// came from this view rather than the registry.
		if (hasAccess(name))
			return registry.lookup( name, version );
		else
			return null;
	}

	public Service connect( ServiceInfo serviceInfo )
	{
		// Only serviceInfo.getName() is checked, and a null serviceInfo throws
		// NullPointerException before the registry is reached.
		if (hasAccess(serviceInfo))
			return registry.connect( serviceInfo );
		else
			return null;
	}

	/**
	 * Not filtered, so any service is released even if its name was never declared.
	 */
	public void release( Service service )
	{
		// releasing is not a lookup, pass on directly
		registry.release( service );
	}

	// -------------------------------------- private ----------------------------------------------

	/**
	* Tells whether the calling service is in fact allowed to
	* access the passed service
	* @param serviceInfo The requested service
	* @return True iff the calling services is allowed to access <code>serviceInfo</code>
	*/
	private boolean hasAccess( ServiceInfo serviceInfo )
	{
		return hasAccess( serviceInfo.getName() );
	}

	private boolean hasAccess( String name )
	{
		boolean hasAccess = registeredServices.contains(name);
		// The warning is logged on every denied call, with message id 26 and both names as
		// arguments.
		if (!hasAccess)
			LoggingWrapper.logWarning( 26, Args.set(serviceName,name),
							"Service '" + serviceName + "' tries to access service '" + name + "' without declaring it. Access denied!",
							subloc );

		return hasAccess;
	}
}
