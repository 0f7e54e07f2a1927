package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.condmgnt.masterdata.to.ScaleDefinitionTO;
import com.sap.spe.conversion.IDimensionalUnit;

/**
 * <code>ToIntervalScaleDefinition</code>
 *
 */
public class ToIntervalScaleDefinition extends ToScaleDefinition {

	/**
	 * Creates a new instance of ToIntervalScaleDefinition
	 * @param scaleDefinitionTO
	 * @param scaleLevels
	 * @param scaleUnit
	 * @param scaleType
	 */
	public ToIntervalScaleDefinition(
		ScaleDefinitionTO scaleDefinitionTO,
		IScaleLevel[] scaleLevels,
		IDimensionalUnit scaleUnit,
		char scaleType) {

		// Adds no behaviour of its own; level lookup and search order are inherited from
		// ToScaleDefinition.
		super(scaleDefinitionTO, scaleLevels, scaleUnit, scaleType);
	}

}
