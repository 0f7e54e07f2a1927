package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDimensionalUnit;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDimensionalValue;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Base for a numeric value paired with a unit. Equality needs the same concrete class, the same
 * unit name and an equal value.
 */
public abstract class DimensionalValue implements IDimensionalValue, Cloneable,
		Serializable {

	protected static String c_physical_value_format_pattern = "#,##0.";
	protected static String c_dimensional_unit_format_pattern_3 = "#,##0.000";
	protected static String c_dimensional_unit_format_pattern_0 = "#,##0";

	protected BigDecimal m_value;
	protected DimensionalUnit m_unit;

	/**
	 * Returns the numerical value of this physical value.
	 * 
	 * @return the value
	 */
	public BigDecimal getValue() {

		return m_value;
	}

	public String getUnitName() {

		// Throws NullPointerException if no unit has been set.
		return m_unit.getUnitName();
	}

	public IDimensionalUnit getUnit() {

		return m_unit;
	}

	/**
	 * Returns the value and the unit as human readable string.
	 * 
	 * @return a string representation
	 */
	public String toString() {

		return getValueAsString() + " " + getUnit().toString();

	}

	/**
	 * Checks the two values for equality by comparing their unit names and
	 * their values.
	 * 
	 * @param obj
	 *            the other physical value
	 * @return <code>true</code> if the two values are equal
	 */
	public boolean equals(final Object obj) {

		if (this == obj) {
			return true;
		}
		// Uses an exact class match rather than instanceof, so values of two different subclasses
		// are never equal, even with the same unit and number.
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}
		IDimensionalValue dimValue = (IDimensionalValue) obj;
		if (dimValue.getUnitName().equals(this.getUnitName())) {

			// compare
			return dimValue.getValue().equals(getValue());
		}

		return false;

	}

	/**
	 * Return a mix of the member variables' hash codes.
	 * 
	 * @return a hash code for this object
	 */
	public int hashCode() {

		int hash = 7;
		hash = 31 * hash + m_unit.hashCode();
		hash = 31 * hash + m_value.hashCode();
		return hash;

	}

}
