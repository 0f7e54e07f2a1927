/*
 * Declares the logging operations that LocalizableCategory forwards to and that
 * LoggingServiceFactory returns. These include messages at debug, info, warning, error, fatal and
 * path levels, and logT and traceThrowableT calls that take an integer level. The interface also
 * covers tracing of method entry, exit and caught or thrown exceptions, level checks through the
 * be methods, getters for severity values, and setting and resetting a log prefix.
 */
package com.sap.custdev.projects.fbs.slc.logging;

public interface ILoggingHandle {

	void debugT(String msgClear);

	void debugT(String msgClass, Object[] amsgs);

	void debugT(String msgClass, String msgClear);

	void errorT(String msgClear);

	void errorT(String msgClass, Object[] amsgs);

	void errorT(String msgClass, String msgClear, Object[] amsgs);

	void errorT(String msgClass, String msgClear);

	void infoT(String infoOnly);

	void infoT(String msgClass, String msgClear);

	void warningT(String msgClear);

	void warningT(String msgWarnOnly, Object[] amsgs);

	void pathT(String msgclass);

	void fatalT(String fatalmsg);

	void logT(int alevel, String msgcleard);

	boolean beDebug();

	boolean beError();

	boolean bePath();

	boolean beWarning();

	boolean beInfo();

	boolean beFatal();

	boolean beAll();

	void entering(String methodName, Object[] args);

	void entering(String methodName);

	void exiting(String methodName, Object result);

	void exiting(String methodName);

	void exiting();

	void catching(String methodName, Throwable exception);

	void catching(Throwable exception);

	void throwing(String methodName, Throwable exception);

	void throwing(Throwable exception);

	void traceThrowableT(int alevel, String msgcleard, Throwable t);

	void traceThrowableT(int alevel, String msgclass, String msgcleard,
			Throwable t);

	int getSeverityWarning();

	int getSeverityFatal();

	int getSeverityInfo();

	int getSeverityError();

	int getSeverityDebug();

	void logT(int alevel, String msgclass, String msgcleard);

	void pathT(String msgclass, String msgcleard, Object[] amsgs);

	void logT(int alevel, String msgclass, String msgcleard, Object[] amsgs);

	void debugT(String msgclass, String msgcleard, Object[] amsgs);

	void infoT(String msgclass, Object[] amsgs);

	void setLogPrefix(String prefix);
	void reSetLogPrefix();
}
