package com.sap.cd.cml.spi.resource;

import java.util.HashMap;
import java.util.Map;

public interface CacheObject {

	/**
	 * Sentinel compared by identity, so only this exact instance means "leave attributes
	 * unchanged"; an equal empty map clears them. It is mutable and shared, so nothing may be put
	 * into it.
	 */
	static Map NO_ATTRIBUTE_UPDATE = new HashMap();

	/**
	 * Must return the value of the cache object
	 * 
	 * @return the value of the cache object
	 */
	public Object getValue();

	/**
	 * Returns a map with the attributes to be associated with the value
	 * 
	 * @return -
	 *         a map of key-value pairs representing the attributes of the cache
	 *         object
	 *         - an empty map in case no attributes are required
	 *         - NO_ATTRIBUTE_UPDATE to leave the attributes of the cache object
	 *         unchanged, in case you prefer not to update the attributes because
	 *         they are not modified or expensive to retrieve
	 */
	public Map getAttributes();

}
