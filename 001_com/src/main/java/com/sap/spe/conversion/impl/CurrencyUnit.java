package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.ICurrencyUnit;

/**
 * CurrencyUnit represents a single currency unit.<br>
 */
public class CurrencyUnit extends DimensionalUnit implements ICurrencyUnit {

	public CurrencyUnit(
		String unitName,
		int decimals,
		String ISOCode,
		boolean PrimaryUnitForISOCode) {
		super(unitName, decimals, ISOCode, PrimaryUnitForISOCode);
	}

	/**
	 * returns the external unit name.
	 */
	public String getExternalUnitName() {
		// External name is the internal name itself.
		return m_internalName;
	}

	/**
	 * Returns the long Currency (descr. not field)
	 */
	public String getLongDescription() {
		ConversionEngine convEng;
		convEng =
			(ConversionEngine)ConversionEngineFactory
				.getFactory()
				.getConversionEngine();
		// Byte 4 selects the long text and byte 3 below the short text from the currency manager.
		return convEng.getCurrencyUnitObjectManager().getExternalUnitName(
			this,
			(byte) 4);
	}

	/**
	 * Return the short currency name
	 */
	public String getShortDescription() {
		ConversionEngine convEng;
		convEng =
			(ConversionEngine)ConversionEngineFactory
				.getFactory()
				.getConversionEngine();
		return convEng.getCurrencyUnitObjectManager().getExternalUnitName(
			this,
			(byte) 3);
	}

	/**
	 * returns true if this is a currency belonging to the EURO CURRENCY UNION.
	 */
	public boolean isEMUCurrency() {
		ConversionEngine convEng =
			(ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
		return convEng.getCurrencyUnitObjectManager().isEMUCurrency(getUnitName());
	}

	/**
	 * Returns true if this is the same reference or if their unique names are equal.
	 * 
	 * @param other    The unit this is compared for equality.
	 */
	public boolean equals(Object other) {
		if (this == other)
			return true;
		// Any ICurrencyUnit with the same name is equal, whatever its implementing class.
		if ((other == null) || !(other instanceof ICurrencyUnit))
			return false;

		ICurrencyUnit o = (ICurrencyUnit) other;
		return m_internalName.equals(o.getUnitName());
	}

	/** 
	 * @see DimensionalUnit#hashCode()
	 */
	public int hashCode() {
		// Delegates to the superclass, so equal units must also agree there for hash collections
		// to work.
		return super.hashCode();
	}
}
