package com.sap.vmc.core;

/**
 * This interface is used to write traces.
 *
 * <p>The <code>Tracer</code> supports different trace levels.</p>
 */
public interface Tracer {

	/**
	 * Levels are ordered, so a tracer at level N logs every entry whose level is from 1 to N.
	 */
	static final int LEVEL_NOTRACE = 0; // no tracing
	static final int LEVEL_ERROR = 1;   // only error messages
	static final int LEVEL_NORMAL = 2;  // error and warning messages
	static final int LEVEL_EXTENSIVE = 3; // error, warning and debug messages


	/**
	 * Logs a trace message.
	 * @param traceLevel   Level of this trace entry
	 * @param message      Message that is logged together with the trace level
	 */
	void trace(int traceLevel, String message);

	/**
	 * Logs a trace message.
	 * @param traceLevel   Level of this trace entry
	 * @param message      Message that is logged together with the trace level
	 * @param throwable    Exception associated with this trace entry
	 */
	void trace(int traceLevel, String message, Throwable throwable);
	
	
	/**
	 * Logs a trace message with LEVEL_NORMAL.
	 * @param message      Message that is logged together with the trace level
	 */
	void trace(String message);

	/**
	 * Logs a trace message with LEVEL_NORMAL.
	 * @param message      Message that is logged together with the trace level
	 * @param throwable    Exception associated with this trace entry
	 */
	void trace(String message, Throwable throwable);
	

	/**
	 * Logs an error message with LEVEL_ERROR
	 * @param message      Message that is logged together with the trace level
	 */
	void error(String message);

	/** 
	 * Logs an error message with LEVEL_ERROR.
	 * @param message      Message that is logged together with the trace level
	 * @param throwable    Exception associated with this trace entry
	 */
	void error(String message, Throwable throwable);

	/**
	 * Called to report a Throwable that has been caught.
	 * @param throwable an instance of or subclass of <CODE>java.lang.Throwable</CODE> that represents the exception.
	 */
	void catching(Throwable throwable);
	 
    /**
	 * Called to report a Throwable that has been thrown.
	 * @param throwable an instance of or subclass of <CODE>java.lang.Throwable</CODE> that represents the error.
	 */
	void throwing(Throwable throwable);
	
	
	/**
	 * Determines whether error level are logged.
	 * @return <code>true</code> if the trace level "error" are logged, otherwise <code>false</code>.
	 */
	boolean isErrorLogged();
	
	/**
	 * Determines whether normal level are logged.
	 * @return <code>true</code> if the trace level "normal" are logged, otherwise <code>false</code>.
	 */
	boolean isNormalLogged();
	
	/**
	 * Determines whether debug level are logged.
	 * @return <code>true</code> if the trace level "debug" are logged, otherwise <code>false</code>.
	 */
	boolean isExtensiveLogged();

}
