package com.sap.vmc.service.requestnotification.impl;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.config.WrongConfigException;
import com.sap.vmc.service.requestnotification.RequestNotificationDispatcher;
import com.sap.vmc.service.requestnotification.RequestNotificationListener;

/**
 * Configuration and re-configuration of the request notification service.
*/

public class Configurator
{
	protected RequestNotificationDispatcher dispatcher;

	public Configurator( RequestNotificationDispatcher dispatcher )
	{
		this.dispatcher = dispatcher;
	}

	/**
	 * Removes every listener before loading the new configuration; if configure then fails, the
	 * dispatcher keeps only the listeners added before the failure.
	 */
	public void reconfigure( Configuration config )
		throws WrongConfigException
	{
		dispatcher.clearRequestListeners();
		configure( config );
	}

	public void configure( Configuration config )
		throws WrongConfigException
	{
		// get the listeners
		ConfigNode rootNode = config.getConfigNode("listeners");
		// The listeners node is required even when it would have no child nodes.
		if (rootNode == null)
			throw new WrongConfigException("Cannot find 'listeners' entry.");
		// get the container nodes
		ConfigNode[] containers = rootNode.getChildNodes("container");

		// step over all containers
		for (int i = 0; i < containers.length; i++)
		{
			ConfigNode container = containers[i];
			// A container node without a name yields null here, which addRequestListener rejects
			// with a NullPointerException.
			String containerName = container.getProperty("name");
			// step over all listeners
			ConfigNode[] listeners = container.getChildNodes("listener");
			// Listeners are registered in file order; the dispatcher later calls them in reverse
			// order.
			for (int k = 0; k < listeners.length; k++)
			{
				ConfigNode listener = listeners[k];
				String className = listener.getProperty("class");
				// create an instance
				RequestNotificationListener instance = createInstance( className );
				// add the listener
				dispatcher.addRequestListener( containerName, instance );
			}
		}
		
		// Check for "generic".
		// This is a listener that is added to all containers.
		// The container name has no relevance here, so "container" element is not necessary.
		ConfigNode[] generics = rootNode.getChildNodes("generic");
		// At most one generic node; two or more are rejected only after all container listeners
		// have been added.
		if (generics.length > 1)
			throw new WrongConfigException("Only one generic node allowed");
		
		if (generics.length == 1) {
		    ConfigNode container = generics[0];
		    // step over all listeners
		    ConfigNode[] listeners = container.getChildNodes("listener");
		    for (int k = 0; k < listeners.length; k++)
		    {
		        ConfigNode listener = listeners[k];
		        String className = listener.getProperty("class");
		        // create an instance
		        RequestNotificationListener instance = createInstance( className );
		        // add the listener
		        dispatcher.addRequestListener( instance );
		    }		    
		}
	}

	/**
	 * Needs a public no-argument constructor; every failure is turned into WrongConfigException,
	 * so a bad class name rejects the whole configuration.
	 */
	private RequestNotificationListener createInstance( String className )
		throws WrongConfigException
	{
		if (className == null)
			throw new WrongConfigException("Classname cannot be null.");
		try
		{
			Class clazz = Class.forName( className );
			Object obj = clazz.newInstance();

			if (obj instanceof RequestNotificationListener)
				return (RequestNotificationListener)obj;
			else
				throw new WrongConfigException("Class '" + className + "' does not implement RequestNotificationListener.");
		}
		catch (ClassNotFoundException ex)
		{
			throw new WrongConfigException("Cannot find class '" + className + "'.");
		}
		catch (InstantiationException ex)
		{
			throw new WrongConfigException("Cannot instantiate class '" + className + "', message is: " + ex.getMessage());
		}
		catch (IllegalAccessException ex)
		{
			throw new WrongConfigException("Cannot access constructor of class '" + className + "', message is: " + ex.getMessage());
		}
	}

}
