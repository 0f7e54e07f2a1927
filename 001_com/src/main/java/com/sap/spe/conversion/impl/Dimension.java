/*
 * Holds a named physical dimension as seven integer exponents (length, mass, time, electric
 * current, temperature, mole quantity and luminosity) plus the name of its SI unit, all fixed once
 * at construction. The constructor also works out once whether every exponent is zero, and the
 * other methods only return the stored values.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.IDimension;

import java.io.Serializable;

/**
 * Top Level class for all dimensions.
 */
public class Dimension implements IDimension, Serializable
{
	private String m_name;
	private int m_lengthExp;
	private int m_massExp;
	private int m_timexExp;
	private int m_ecurrExp;
	private int m_tempExp;
	private int m_molquExp;
	private int m_lightExp;
	private String m_siUnit;
	/**
	 * Stays false unless the constructor finds all seven exponents zero, and no method changes it
	 * afterwards, so it always agrees with the exponents.
	 */
	private boolean m_isDimensionLess = false;

	public Dimension(
		String dimension,
		int lengthExp,
		int massExp,
		int timexExp,
		int ecurrExp,
		int tempExp,
		int molquExp,
		int lightExp,
		String siUnit)
	{
		m_name = dimension;
		m_lengthExp = lengthExp;
		m_massExp = massExp;
		m_timexExp = timexExp;
		m_ecurrExp = ecurrExp;
		m_tempExp = tempExp;
		m_molquExp = molquExp;
		m_lightExp = lightExp;
		m_siUnit = siUnit;

		// A velocity with length 1 and time -1 is not dimensionless, while a unit with all seven
		// exponents 0 is; the name and the SI unit play no part in this test.
		if (m_lengthExp == 0
			&& m_massExp == 0
			&& m_timexExp == 0
			&& m_ecurrExp == 0
			&& m_tempExp == 0
			&& m_molquExp == 0
			&& m_lightExp == 0)
			m_isDimensionLess = true;

	}

	/**
	 * @see com.sap.spe.conversion.IDimension#getName()
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @see com.sap.spe.conversion.IDimension#getLengthExponent()
	 */
	public int getLengthExponent()
	{
		return m_lengthExp;
	}

	/**
	 * @see com.sap.spe.conversion.IDimension#getTimeExponent()
	 */
	public int getTimeExponent()
	{
		return m_timexExp;
	}

	/**
	 * @see com.sap.spe.conversion.IDimension#getElectricCurrentExponent()
	 */
	public int getElectricCurrentExponent()
	{
		return m_ecurrExp;
	}

	/**
	 * @see com.sap.spe.conversion.IDimension#getTemperatureExponent()
	 */
	public int getTemperatureExponent()
	{
		return m_tempExp;
	}

	/**
	 * @see com.sap.spe.conversion.IDimension#getMoleQuantityExponent()
	 */
	public int getMoleQuantityExponent()
	{
		return m_molquExp;
	}

	/**
	 * @see com.sap.spe.conversion.IDimension#getLuminosityExponent()
	 */
	public int getLuminosityExponent()
	{
		return m_lightExp;
	}

	/**
	 * @see com.sap.spe.conversion.IDimension#getMassExponent()
	 */
	public int getMassExponent()
	{
		return m_massExp;
	}

	/**
	 * @see com.sap.spe.conversion.IDimension#getSIUnit()
	 */
	public String getSIUnit()
	{
		return m_siUnit;
	}

	/**
	 * @return true if all exponents of this dimension are 0
	 */
	public boolean IsDimensionLess()
	{
		return m_isDimensionLess;
	}

}
