package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;

/**
 * The Interface for a dimensional unit. This unit has a symbolic name, maybe ISO-Code, number of decimals
 * and a flag for the primary unit.
 *
 */

public interface IDimensionalUnit extends Serializable {
	
	/**
	 * @return The unit name (e.g. CM)
	 */
	public abstract String getUnitName();
	
	/**
	 * @return The external unit name (e.g. Cent.)
	 */
	public abstract String getExternalUnitName();
	
	/**
	 * @return The ISO-Code of the unit (e.g. CMT), null if no code is defined for this unit
	 */
	public abstract String getIsoCode();
	
	/**
	 * @return boolean indicator if this unit is the primary unit for the ISO-Code conversion
	 */
	public abstract boolean isPrimaryUnitForIsoCodeConversion();
	
	/**
	 * @param obj the object the DimensionalUnit is compared to
	 * @return true if the object equals this
	 */
	public abstract boolean equals(Object obj);
	
	/**
	 * @return The number of decimals of this unit
	 */
	public abstract int getNumberOfDecimals(); 

}
