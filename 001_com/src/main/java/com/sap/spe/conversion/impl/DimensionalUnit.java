package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.IDimensionalUnit;

/** class DimensionalUnit contains logic common to all units
 * It is constant in contrast to DimensionalValue
 */
public abstract class DimensionalUnit implements IDimensionalUnit {
	
    /** this field means "number of digits shown behind decimal point"
     */
    protected int m_noOfDecimalPlaces;
	
    protected String m_internalName;
    protected String m_isoCode;
    protected boolean m_isPrimaryUnitForIsoCodeConversion;
	

    public DimensionalUnit( String internalUnitName, int noOfDecimalPlaces, String isoCode, boolean isPrimaryUnitForIsoCodeConversion ) {
    		this.m_internalName = internalUnitName;
        	this.m_noOfDecimalPlaces = noOfDecimalPlaces;
        	this.m_isoCode = isoCode;
        	this.m_isPrimaryUnitForIsoCodeConversion = isPrimaryUnitForIsoCodeConversion;
    }



/* GETTER-METHODS */
    public String getUnitName() {
        return m_internalName;
    }



    public String toString() {
        return m_internalName;
    }



	

    /** Returns the external name of the unit. */
	abstract public String getExternalUnitName();
	
	/** Returns the long description of the unit. */
    abstract public String getLongDescription();

    /** Returns the number of decimals which should be shown
     */
    public int getNumberOfDecimals() {
        return m_noOfDecimalPlaces;
    }



    /**
     * Units are equal only if they are of the exact same class and have the same internal name;
     * decimals, ISO code and primary flag are ignored.
     */
    public boolean equals ( Object object ) {
        if ( this == object ) {
            return true;
        }
        if ( object == null || object.getClass() != getClass() ) {
            return false;
        }
        IDimensionalUnit actualObject = (IDimensionalUnit) object;
        // A null internal name would throw here, although hashCode tolerates null.
        return m_internalName.equals( actualObject.getUnitName() );
    }

    /**
     * Uses only the internal name, matching equals; a null name hashes to 7 and 31, i.e. 217.
     */
    public int hashCode() {
        int hash = 7;
        String name = m_internalName;
        hash = hash * 31 + ( null == name ? 0 : name.hashCode());
        return hash;
    }

	/**
	 * @see IDimensionalUnit.getIsoCode
	 */
	public String getIsoCode() {
		return m_isoCode;
	}

	/**
	 * @see IDimensionalUnit.isPrimaryUnitForIsoCodeConversion
	 */
	public boolean isPrimaryUnitForIsoCodeConversion() {
		return m_isPrimaryUnitForIsoCodeConversion;
	}

}
