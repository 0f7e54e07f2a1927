/*
 * Subclass of PluginException whose default code is DEFAULT_ERROR, so a handler catching
 * PluginException also receives it. All constructors pass their arguments straight through
 * PluginException to CacheException. At most three message arguments are accepted alone, and at
 * most two together with a root cause.
 */
package com.sap.vmc.cache.exception;

public class PluginNotExistsException extends PluginException {
	public static final String DEFAULT_ERROR = "vmc_cache_0028"; 

	public PluginNotExistsException(String msgCode) {
		super(msgCode);
	}

	public PluginNotExistsException(String msgCode, Object arg0) {
		super(msgCode, arg0);
	}

	public PluginNotExistsException(String msgCode, Object arg0, Object arg1) {
		super(msgCode, arg0, arg1);
	}

	public PluginNotExistsException(String msgCode, Object arg0, Object arg1, Object arg2) {
		super(msgCode, arg0, arg1, arg2);
	}

	public PluginNotExistsException(Throwable rootCause) {
		super(rootCause);
	}

	public PluginNotExistsException(String msgCode, Throwable rootCause) {
		super(msgCode, rootCause);
	}

	public PluginNotExistsException(String msgCode, Object arg0, Throwable rootCause) {
		super(msgCode, arg0, rootCause);
	}

	public PluginNotExistsException(String msgCode, Object arg0, Object arg1, Throwable rootCause) {
		super(msgCode, arg0, arg1, rootCause);
	}

}
