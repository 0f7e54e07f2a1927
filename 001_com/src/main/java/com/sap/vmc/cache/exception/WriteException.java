/*
 * Cache exception with two default codes, DEFAULT_ERROR and DEFAULT_ERROR_ATTRIBUTES, which are
 * handed to CacheException like any other code. All constructors forward their arguments
 * unchanged. This class takes up to three message arguments together with a root cause, but only
 * two without one.
 */
package com.sap.vmc.cache.exception;

public class WriteException extends CacheException {
	public static final String DEFAULT_ERROR = "vmc_cache_010"; 
	public static final String DEFAULT_ERROR_ATTRIBUTES = "vmc_cache_011"; 
	
	public WriteException(String msgCode) {
		super(msgCode);
	}

	public WriteException(String msgCode, Object arg0) {
		super(msgCode, arg0);
	}

	public WriteException(String msgCode, Object arg0, Object arg1) {
		super(msgCode, arg0, arg1);
	}
	
	public WriteException(Throwable rootCause) {
		super(rootCause);
	}

	public WriteException(String msgCode, Throwable rootCause) {
		super(msgCode, rootCause);
	}
	
	public WriteException(String msgCode, Object arg0, Throwable rootCause) {
		super(msgCode, arg0, rootCause);
	}
	
	public WriteException(String msgCode, Object arg0, Object arg1, Throwable rootCause) {
		super(msgCode, arg0, arg1, rootCause);
	}

	public WriteException(String msgCode, Object arg0, Object arg1, Object arg2,
			Throwable rootCause) {
		super(msgCode, arg0, arg1, arg2, rootCause);
	}

}
