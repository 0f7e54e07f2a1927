package com.sap.custdev.projects.fbs.slc.cfg;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Wraps a configuration session so that each call is traced (path level): its entry with the
 * arguments, its exit with the result, or the exception it ends with.
 */
public class ConfigSessionProxyFactory {

	/**
	 * Entries, exits and exceptions are logged under the name of ConfigSession, not under this
	 * factory, so they appear alongside the session's own trace.
	 */
	public static IConfigSession getDebugProxy(final IConfigSession configSession) {
		final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(ConfigSession.class.getName());
		return (IConfigSession) Proxy.newProxyInstance(IConfigSession.class.getClassLoader(),
				new Class[] { IConfigSession.class }, (proxy, method, args) -> {
					logging.entering(method.getName(), args);
					try {
						// Method.invoke wraps any exception thrown by the session in an
						// InvocationTargetException.
						Object result = method.invoke(configSession, args);
						logging.exiting(method.getName(), result);
						return result;
					} catch (InvocationTargetException e) {
						logging.throwing(method.getName(), e.getCause());
						// The session's own exception is rethrown unwrapped, so callers of the
						// proxy see the same exception as without it.
						throw e.getCause();
					}
				});
	}
}
