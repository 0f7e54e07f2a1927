package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDimensionalUnit;

/**
 * Base unit identified only by its internal name; equality and hash ignore decimals, ISO code and
 * the primary flag.
 */
public abstract class DimensionalUnit implements IDimensionalUnit {
	
	protected int m_noOfDecimalPlaces;		// Number of decimal places to display
	protected String m_internalName;		// Format as read from the KBO model
	protected String m_isoCode;
	protected boolean m_isPrimaryUnitForIsoCodeConversion;

	// Returns unformatted unit name
	@Override
	public String getUnitName() {
		return m_internalName;
	}

	// Returns the internal name by default - it should be overridden by any other behaviour.
	@Override
	public String toString() {
		return m_internalName;
	}

	@Override
	public abstract String getExternalUnitName();

	@Override
	public int getNumberOfDecimals() {
		return m_noOfDecimalPlaces;
	}
	
	@Override
	public boolean equals(Object o) { 
		if (this == o) return true;
		// Requires the exact same runtime class, so two units of different subclasses with the
		// same name are never equal.
		if (!(o != null && o.getClass() == this.getClass())) 
			return false;
		final IDimensionalUnit unit = (IDimensionalUnit) o;
		if (m_internalName == null)
			return unit.getUnitName() == null;
		return m_internalName.equals(unit.getUnitName());
	}
	
	
	// We hash by using the hashcode from the internal name as string.
	@Override
	public int hashCode() {
		// Hash built from the internal name alone, matching equals; a null name hashes to 7 and a
		// name n to 217 + n.hashCode().
		String name = m_internalName;
		int hash = 7;
		hash = 31 * hash + (null == name ? 0 : name.hashCode());
		return hash;
	}
	
	public DimensionalUnit(String internalUnitName, int noOfDecimalPlaces, String isoCode, boolean isPrimaryUnitForIsoCodeConversion) {
		m_internalName = internalUnitName;
		m_noOfDecimalPlaces = noOfDecimalPlaces;
		m_isoCode = isoCode;
		m_isPrimaryUnitForIsoCodeConversion = isPrimaryUnitForIsoCodeConversion;
	}

	/**
	 * Leaves all fields at their defaults: null name and ISO code, zero decimals, false.
	 */
	public DimensionalUnit() {
		
	}

	@Override
	public String getIsoCode() {
		return m_isoCode;
	}

	@Override
	public boolean isPrimaryUnitForIsoCodeConversion() {
		return m_isPrimaryUnitForIsoCodeConversion;
	}
	
}
