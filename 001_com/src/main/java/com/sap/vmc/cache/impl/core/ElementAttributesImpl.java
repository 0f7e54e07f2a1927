package com.sap.vmc.cache.impl.core;

import com.sap.vmc.cache.core.ElementAttributes;
import com.sap.vmc.cache.core.EvictionPeriod;

import java.io.Serializable;

/**
 * Implementation of ElementAttributes
 *
 */
public class ElementAttributesImpl
	extends ElementConfigurationImpl
	implements ElementAttributes, Serializable
{
	/**
	 * Byte size of the element data; stored as given, with no range check in this class.
	 */
	private int size;
	private int attrSize;
	private long creationTime;
	private long lastAccessTime;

	/**
	 * * Create a ElementAttributesImpl object with the passed parameters.
	 *  
	 * @param	size			the size of element data.
	 * @param	attrSize		the size of attributes entity.
	 * @param	creationTime	element creation time
	 * @param	lastAccessTime	last access time to the cache element.
	 * @param	timeToLive		an interval time that indicated how long this element will exist.
	 * @param	absEvictionTime	an absolute time to indicate when it will be abort.
	 */
	public ElementAttributesImpl(
		int size,
		int attrSize,
		long creationTime,
		long lastAccessTime,
		long timeToLive,
		long absEvictionTime
	) {
		// Passing a null period leaves the eviction period unset. region and group are still null
		// during super(), so no configuration store is updated.
		super(timeToLive, absEvictionTime, null);
		this.size = size;
		this.attrSize = attrSize;
		this.creationTime = creationTime;
		this.lastAccessTime = lastAccessTime;
	}


	/**
	 * * Create a ElementAttributesImpl object.
	 *  
	 * @param	size			the size of element data.
	 * @param	attrSize		the size of attributes entity.
	 * @param	creationTime	element creation time
	 * @param	lastAccessTime	last access time to the cache element.
	 * @param	timeToLive		an interval time that indicated how long this element will exist.
	 * @param	absEvictionTime	an absolute time to indicate when it will be abort.
	 * @param	period	the eviction time frame.
	 * @see	ElementConfiguration
	 */
	public ElementAttributesImpl(
		int size,
		int attrSize,
		long creationTime,
		long lastAccessTime,
		long timeToLive,
		long absEvictionTime,
		EvictionPeriod period
	) {
		// Same as the other constructor but keeps the given period; this object never reports
		// changes to a configuration store, because region and group stay null.
		super(timeToLive, absEvictionTime, period);
		this.size = size;
		this.attrSize = attrSize;
		this.creationTime = creationTime;
		this.lastAccessTime = lastAccessTime;
	}


	/**
	 * * 
	 * @see ElementAttributes
	 */
	public int getSize() {
		return size;
	}


	/**
	 * * 
	 * @see ElementAttributes
	 */
	public int getAttributesSize() {
		return attrSize;
	}


	/**
	 * * 
	 * @see ElementAttributes
	 */
	public long getCreationTime() {
		return creationTime;
	}


	/**
	 * * 
	 * @see ElementAttributes
	 */
	public long getLastAccessTime() {
		return lastAccessTime;
	}


	/**
	 * * 
	 * @param	size	the value to set 
	 */
	public void setSize(int size) {
		// Setters here store values as given; negative sizes or times are not rejected.
		this.size = size;
	}


	/**
	 * * 
	 * @param	time	the value to set 
	 */
	public void setCreationTime(long time) {
		creationTime = time;
	}


	/**
	 * * 
	 * @param	time	the value to set 
	 */
	public void setLastAccessTime(long time) {
		lastAccessTime = time;
	}


	/**
	 * * 
	 * @param	size	the value to set 
	 */
	public void setAttributesSize(int size) {
		attrSize = size;
	}
}
