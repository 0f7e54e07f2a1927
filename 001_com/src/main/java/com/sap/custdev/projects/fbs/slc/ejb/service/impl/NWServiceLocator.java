package com.sap.custdev.projects.fbs.slc.ejb.service.impl;

import com.sap.custdev.projects.fbs.slc.ejb.service.IEJBServiceLocator;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;

import java.lang.reflect.Field;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Implementation of the IEJBServiceLocator interface for a NW Server.
 * 
 * @see IEJBServiceLocator
 */
public class NWServiceLocator implements IEJBServiceLocator {

	/** Connection to the log file. */
	private static ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(NWServiceLocator.class.getName());

	/**
	 * JNDI factory placed in the environment of every context this class returns.
	 */
	private static final String INIT_CTX_FACTORY = "com.sap.engine.services.jndi.InitialReplicatingContextFactoryImpl";

	/**
	 * Public constants that getProperty can return by field name.
	 */
	public static final String MALConfigSessionJndiName = "ibm.com/bh~cnfg_mal_ear/MalSession";

	public static final String KBLoadQueueConnFactoryJNDI = "jmsfactory/default/QueueConnectionFactory";

	public static final String KBLoadQueueJNDI = "jmsqueues/default/KB_LOAD_QUEUE_CDP";
	

	/**
	 * Returns a context to be used in the case where the client is accessing an
	 * EJB
	 * 
	 * @see IEJBServiceLocator#getEJBInitialContext()
	 */
	public Context getEJBInitialContext() {
		return getInitialContext();
	}

	/**
	 * Returns a context to be used in the case where the client is accessing a
	 * server resource service locator. There is no difference from
	 * getEJBInitialContext.
	 * 
	 * @see IEJBServiceLocator#getServerInitialContext()
	 */
	public Context getServerInitialContext() {
		return getInitialContext();
	}

	private Context getInitialContext() {

		Context ctx = null;

		// Set the initial factory class
		String initCtxFactory = INIT_CTX_FACTORY;

		// The fallback is only used when the constant above is empty.
		if (null == initCtxFactory || initCtxFactory.trim().equals(""))
			initCtxFactory = "com.sap.engine.services.jndi.InitialReplicatingFactoryImpl";

		try {
			// The default context is only used to copy its environment, with the factory added,
			// into a new context; it is closed once that copy exists.
			Context defCtx = new InitialContext();

			defCtx.addToEnvironment(Context.INITIAL_CONTEXT_FACTORY,
					initCtxFactory);
			ctx = new InitialContext(defCtx.getEnvironment());

			defCtx.close();
		} catch (NamingException ne) {
			logging
					.traceThrowableT(
							logging.getSeverityError(),
							"Naming Exception while creating context[]",
							ne);
		}
		// Null when creating the context failed; the error has been logged, so callers must check
		// for null.
		return ctx;
	}

	/**
	 * Returns the property for a given key via reflection.
	 * 
	 * @see IEJBServiceLocator#getProperty(String)
	 */
	public String getProperty(String key) {
		
		String retValue = null;
		Class c = this.getClass();
		try {
			// The key is a field name declared in this class, such as KBLoadQueueJNDI; inherited
			// fields are not found.
			Field field = c.getDeclaredField(key);
			if (field != null) {
				// Fails with a ClassCastException if the named field is not a String.
				retValue = (String) field.get(this);	
			}
			
		} catch (IllegalAccessException ile) {
			System.out.println("Exception caught : " + ile.getMessage());
		} catch (NoSuchFieldException nsfe) {
			// An unknown key prints a message and returns null.
			System.out.println("Exception caught : " + nsfe.getMessage());
		}
		
		return retValue;
	}


}
