/*
 * Region-related cache exception whose default code is REGION_EXISTS_DEFAULT. Its constructors
 * forward to CacheException and take at most two message arguments, and only a code, with no
 * arguments, when a root cause is given.
 */
package com.sap.vmc.cache.exception;

/** 
 *  Region handling related exceptions.
 */
public class RegionExistsException extends CacheException {
	public static final String REGION_EXISTS_DEFAULT = "vmc_cache_0001"; 

	public RegionExistsException(String msg) {
	
		super(msg);
	}

	public RegionExistsException(String msg, Object arg0) {
	
		super(msg, arg0);

	}
	public RegionExistsException(String msg, Object arg0, Object arg1) {
	
		super(msg, arg0, arg1);

	}

	public RegionExistsException(Throwable rootCause) {
		super(rootCause);
	}

	public RegionExistsException(String msgCode, Throwable rootCause) {
		super(msgCode, rootCause);
	}
}
