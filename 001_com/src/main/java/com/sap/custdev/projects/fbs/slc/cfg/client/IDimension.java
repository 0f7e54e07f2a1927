package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;

/**
 * The interface for a dimension. Instances of this interface describe a dimension and its properties.
 */
public interface IDimension extends Serializable {

	/**
	 * @return The name of the dimension.
	 */
	public String getName();
	
	/**
	 * @return The SI-unit name of the dimension.
	 */
	public String getSIUnit();
	
	/**
	 * @return Exponent of length dimension in SI unit.
	 */
	public int getLengthExponent();
	
	/**
	 * @return Exponent of time dimension in SI unit.
	 */
	public int getTimeExponent();
	
	/**
	 * @return Exponent of electric current dimension in SI unit.
	 */
	public int getElectricCurrentExponent();
	
	/**
	 * @return Exponent of temperature dimension in SI unit.
	 */
	public int getTemperatureExponent();
	
	/**
	 * @return Exponent of mole quantity dimension in SI unit.
	 */
	public int getMoleQuantityExponent();
	
	/**
	 * @return Exponent of luminosity dimension in SI unit.
	 */
	public int getLuminosityExponent();
	
	/**
	 * @return Exponent of mass dimension in SI unit.
	 */
	public int getMassExponent();
	
}
