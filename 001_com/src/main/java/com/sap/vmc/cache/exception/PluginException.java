package com.sap.vmc.cache.exception;

/**
 * Plugin related exception.
 * It aggregates all exceptions due to plugin configuration or invocation.
 */
public class PluginException extends CacheException {
	public static final String NOT_OF_RIGHT_TYPE = "vmc_cache_0005"; 
	public static final String LOAD_ERROR = "vmc_cache_0006"; 
	public static final String ACCESS_ERROR = "vmc_cache_0007"; 
	public static final String INSTANTIATION_ERROR = "vmc_cache_0008"; 
	public static final String SHAREABLE_ERROR = "vmc_cache_0009"; 
	/** This is a general error code for plugin initialization errors
	 *  when the concrete error is not explicitly given. 
	 */
	public static final String INIT_ERROR = "vmc_cache_0043"; 

	/**
	 * Every constructor passes straight through to CacheException, so PluginExistsException and
	 * PluginNotExistsException can be caught as PluginException.
	 */
	public PluginException(String msgCode) {
		super(msgCode);
	}

	public PluginException(String msgCode, Object arg0) {
		super(msgCode, arg0);
	}

	public PluginException(String msgCode, Object arg0, Object arg1) {
		super(msgCode, arg0, arg1);
	}

	public PluginException(String msgCode, Object arg0, Object arg1, Object arg2) {
		super(msgCode, arg0, arg1, arg2);
	}

	/**
	 * Wraps a cause without a message code or bundle lookup.
	 */
	public PluginException(Throwable rootCause) {
		super(rootCause);
	}

	public PluginException(String msgCode, Throwable rootCause) {
		super(msgCode, rootCause);
	}

	public PluginException(String msgCode, Object arg0, Throwable rootCause) {
		super(msgCode, arg0, rootCause);
	}

	public PluginException(String msgCode, Object arg0, Object arg1, Throwable rootCause) {
		super(msgCode, arg0, arg1, rootCause);
	}
}
