package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The Interface for a dimensional value. This value has
 * a dimension, a unit and the value as a BigDecimal.
 *
 */
public interface IDimensionalValue extends Serializable {

	/**
	 * get a value associated with dimension
	 * @return The value
	 */
	public abstract BigDecimal getValue();
	/**
	 * get a unit of measure for the value associated with dimension
	 * @return The unit
	 */
	public abstract IDimensionalUnit getUnit();
	/**
	 * get a unit name for the value associated with dimension
	 * @return The unit name
	 */
	public abstract String getUnitName();
	/**
	 * get a value of measure associated with dimension as String
	 * @return The value as String
	 */
	public abstract String getValueAsString();
	
}
