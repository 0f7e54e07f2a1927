package com.sap.sce.front.base;

import java.io.Serializable;

/**
 * Holds the key and factor of a condition for an instance.
 */
public class ExtCondition implements Serializable {

	/**
	 * The owning instance is kept as given so a condition can be traced back to it.
	 */
	private ExtInstance _owner;
	private String _key;
	/**
	 * The factor is stored unchanged; no range is enforced here.
	 */
	private double _factor;
	
	public ExtCondition( ExtInstance owner, String key, double factor ) {
		_owner  = owner;
		_key    = key;
		_factor = factor;
	}
	
	/**
	 * Get the associated instance to this condition.
	 * 
	 * @return the owner instance
	 */
	public ExtInstance getInstance() {
		return( _owner );
	}
	
	/**
	 * Get the the key part of the condition associated to this instance.
	 * 
	 * @return the key part
	 */
	public String getKey() {
		return( _key );
	}
	
	/**
	 * Get the factor of the condition associated to the instance.
	 * 
	 * @return the factor
	 */
	public double getFactor() {
		return( _factor );
	}
	
}
