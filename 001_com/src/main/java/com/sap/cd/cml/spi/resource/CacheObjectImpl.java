package com.sap.cd.cml.spi.resource;

import java.util.Map;

/**
 * Plain holder that stores the given references as they are; both value and attributes may be
 * null.
 */
public class CacheObjectImpl implements CacheObject {
	protected Object value;
	protected Map attributes;

	/**
	 * Creates a new cache object
	 * 
	 * @param value
	 *            the object to be cached
	 * @param attributes
	 *            the attributes associated with the object
	 */
	public CacheObjectImpl(Object value, Map attributes) {
		super();
		this.value = value;
		// The map reference is kept, not copied, so later changes by the caller show through
		// getAttributes.
		this.attributes = attributes;
	}

	public Object getValue() {
		return value;
	}

	public Map getAttributes() {
		return attributes;
	}

}
