/*
 * Currency unit bean. The four-argument constructor hands the internal name, display decimal
 * places, ISO code and primary-conversion flag to DimensionalUnit. Decimals, description and name
 * are filled in later through setters. Equality and hashing are inherited and compare only the
 * internal name.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICurrencyUnit;

public class CurrencyUnit extends DimensionalUnit implements ICurrencyUnit {

	public CurrencyUnit() {

	}

	/**
	 * The decimal count passed here feeds getNumberOfDecimals, not getDecimals. The decimals field
	 * stays 0 until setDecimals is called.
	 */
	public CurrencyUnit(String internalUnitName, int noOfDecimalPlaces, String isoCode, boolean isPrimaryUnitForIsoCodeConversion) {
		super(internalUnitName, noOfDecimalPlaces, isoCode, isPrimaryUnitForIsoCodeConversion);
	}

	// Key is internal name located in superclass
	private int decimals; // unformatted number of digits behind the decimal
											// separator
	private String description;
	private String name;


	@Override
	public int getDecimals() {
		return decimals;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getName() {
		return name;
	}


	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getExternalUnitName() {
		return null;
	}

}
