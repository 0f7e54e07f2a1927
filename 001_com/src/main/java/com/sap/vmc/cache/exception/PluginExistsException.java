/*
 * Plugin exception for the case named by DEFAULT_ERROR, and it can be caught together with other
 * plugin failures as a PluginException. Each constructor passes its arguments unchanged through
 * PluginException to CacheException. It takes up to three message arguments without a cause and up
 * to two with one.
 */
package com.sap.vmc.cache.exception;

public class PluginExistsException extends PluginException {
	public static final String DEFAULT_ERROR = "vmc_cache_0026"; 

	public PluginExistsException(String msgCode) {
		super(msgCode);
	}

	public PluginExistsException(String msgCode, Object arg0) {
		super(msgCode, arg0);
	}

	public PluginExistsException(String msgCode, Object arg0, Object arg1) {
		super(msgCode, arg0, arg1);
	}

	public PluginExistsException(String msgCode, Object arg0, Object arg1, Object arg2) {
		super(msgCode, arg0, arg1, arg2);
	}

	public PluginExistsException(Throwable rootCause) {
		super(rootCause);
	}

	public PluginExistsException(String msgCode, Throwable rootCause) {
		super(msgCode, rootCause);
	}

	public PluginExistsException(String msgCode, Object arg0, Throwable rootCause) {
		super(msgCode, arg0, rootCause);
	}

	public PluginExistsException(String msgCode, Object arg0, Object arg1, Throwable rootCause) {
		super(msgCode, arg0, arg1, rootCause);
	}

}
