/*
 * Exception for a group that does not exist or cannot be accessed, usually raised with
 * DEFAULT_ERROR as its code. Every constructor passes its arguments unchanged to the matching
 * CacheException constructor, which does the resource lookup. It takes up to three message
 * arguments, or two when a root cause is attached.
 */
package com.sap.vmc.cache.exception;

/**
 * Group not accessible exceptions.
 */
public class GroupNotExistsException extends CacheException {
	public static final String DEFAULT_ERROR = "vmc_cache_0015"; 

	public GroupNotExistsException(String msgCode) {
		super(msgCode);
	}

	public GroupNotExistsException(String msgCode, Object arg0) {
		super(msgCode, arg0);
	}

	public GroupNotExistsException(String msgCode, Object arg0, Object arg1) {
		super(msgCode, arg0, arg1);
	}

	public GroupNotExistsException(String msgCode, Object arg0, Object arg1, Object arg2) {
		super(msgCode, arg0, arg1, arg2);
	}

	public GroupNotExistsException(Throwable rootCause) {
		super(rootCause);
	}

	public GroupNotExistsException(String msgCode, Throwable rootCause) {
		super(msgCode, rootCause);
	}

	public GroupNotExistsException(String msgCode, Object arg0, Throwable rootCause) {
		super(msgCode, arg0, rootCause);
	}

	public GroupNotExistsException(String msgCode, Object arg0, Object arg1, Throwable rootCause) {
		super(msgCode, arg0, arg1, rootCause);
	}	
}
