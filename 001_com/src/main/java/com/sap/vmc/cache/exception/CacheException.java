/*
 * Defines the root cache exception, which pairs a message code and its arguments with the resource
 * manager from ResourceAccessor.get() before handing both to BaseException. Constructors accept up
 * to four message arguments without a cause and up to three with one. The subclasses in this
 * package delegate to these constructors, so each of their coded exceptions uses the same shared
 * resource manager.
 */
package com.sap.vmc.cache.exception;

import com.sap.vmc.exception.BaseException;

/**
 * Superclass for all cache interface exceptions.
 */
public class CacheException extends BaseException {

	/**
	 * Message code for ERROR, meaning,
	 * a region name is used in application configuration,
	 * but the region is not configured in region configuration.
	 */
	public static final String REG_CONF_NOT_AVAILABLE = "vmc_cache_0014";
	public static final String PLUGIN_NOT_SHAREABLE = "vmc_cache_0017";
	
	/**
	 * ResourceAccessor.get() runs on every construction and returns the cached manager after its
	 * first success, but it can return null if creating that manager failed.
	 */
	public CacheException(String msgCode) {
		super(ResourceAccessor.get(), msgCode);
	}

	public CacheException(String msgCode, Object arg0) {
		super(ResourceAccessor.get(), msgCode, arg0);
	}

	public CacheException(String msgCode, Object arg0, Object arg1) {
		super(ResourceAccessor.get(), msgCode, arg0, arg1);
	}
	
	public CacheException(String msgCode, Object arg0, Object arg1, Object arg2) {
		super(ResourceAccessor.get(), msgCode, arg0, arg1, arg2);
	}

	public CacheException(String msgCode, Object arg0, Object arg1, Object arg2,
			Object arg3) {
		super(ResourceAccessor.get(), msgCode, arg0, arg1, arg2, arg3);
	}
	
	public CacheException(Throwable rootCause) {
		super(rootCause);
	}
	
	public CacheException(String msgCode, Throwable rootCause) {
		super(ResourceAccessor.get(), msgCode, rootCause);
	}
	
	public CacheException(String msgCode, Object arg0, Throwable rootCause) {
		super(ResourceAccessor.get(), msgCode, arg0, rootCause);
	}
	
	public CacheException(String msgCode, Object arg0, Object arg1, Throwable rootCause) {
		super(ResourceAccessor.get(), msgCode, arg0, arg1, rootCause);
	}
	
	public CacheException(String msgCode, Object arg0, Object arg1, Object arg2,
			Throwable rootCause) {
		super(ResourceAccessor.get(), msgCode, arg0, arg1, arg2, rootCause);
	}
}
