package com.sap.custdev.projects.fbs.slc.ejb.service;

/**
 * Logging facade so callers are not tied to one logging library; implementations may turn some
 * calls into no-ops.
 */
public interface ILoggingHandle {

	public void debugT(String symbMsg);

	public void debugT(String subloc, String symbMsg);

	public void debugT(String symbMsg, Object[] params);

	public void errorT(String symbMsg);

	public void errorT(String subloc, String symbMsg);

	public void errorT(String symbMsg, Object[] params);

	public void errorT(String subloc, String symbMsg, Object[] params);

	public void infoT(String symbMsg);

	public void infoT(String subloc, String symbMsg);

	public void warningT(String symbMsg);

	public void warningT(String symbMsg, Object[] params);

	public void pathT(String symbMsg);

	public void fatalT(String symbMsg);

	/**
	 * The severity value passed here should come from the getSeverity methods, whose numbers
	 * differ by implementation.
	 */
	public void logT(int severity, String symbMsg);

	/**
	 * The be methods report whether a level is enabled, so callers can skip building costly
	 * messages.
	 */
	public boolean beWarning();

	public boolean beError();

	public boolean beDebug();

	public boolean bePath();

	public boolean beInfo();

	public void entering(String symbMsg);

	public void entering(String symbFormat, Object[] params);

	public void exiting();

	public void exiting(String symbMsg);

	public void exiting(String symbFormat, Object result);

	public void catching(Throwable t);

	public void catching(String subloc, Throwable t);

	public void throwing(Throwable t);

	public void throwing(String subloc, Throwable t);
	
	/**
	 * Logs the throwable at the given severity, typically getSeverityError().
	 */
	public void traceThrowableT(int severity, String symbMsg, Throwable t);
	
	public void traceThrowableT(int severity, String subloc, String symbMsg, Throwable t);
	
	/** Retrieve the severity for tracing debugging data.*/
	public int getSeverityDebug();
	/** Retrieve the severity for tracing error data.*/
	public int getSeverityError();
	/** Retrieve the severity for tracing fatal data.*/
	public int getSeverityFatal();
	/** Retrieve the severity for tracing info data.*/
	public int getSeverityInfo();
	/** Retrieve the severity for tracing warning data.*/
	public int getSeverityWarning();
}
