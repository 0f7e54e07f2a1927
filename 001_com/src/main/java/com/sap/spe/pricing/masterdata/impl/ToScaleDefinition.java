package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.condmgnt.masterdata.to.ScaleDefinitionTO;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.pricing.masterdata.IPricingScaleLevel;

import java.util.Arrays;

/**
 * <code>ToScaleDefinition</code>
 *
 */
public class ToScaleDefinition extends PricingScaleDefinition {

	/**
	 * Creates a new instance of ToScaleDefinition
	 * @param scaleDefinitionTO
	 * @param scaleLevels
	 * @param scaleUnit
	 * @param scaleType
	 */
	public ToScaleDefinition(
		ScaleDefinitionTO scaleDefinitionTO,
		IScaleLevel[] scaleLevels,
		IDimensionalUnit scaleUnit,
		char scaleType) {

		super(scaleDefinitionTO, scaleLevels, scaleUnit, scaleType);
	}

	/**
	 * @return Scale level of the given <code>IDimensionalValue value</code>
	 */
	public IPricingScaleLevel determineLevel(IDimensionalValue value) {

		//search level needs as scaleAmount the value and null as scale amounts map since level is just to find
		IPricingScaleLevel searchLevel = new PricingScaleLevel(0, null, value);

		// The search key carries only the value, because the comparator looks at amounts alone.
		int result = Arrays.binarySearch(scaleLevels, searchLevel, COMPARATOR);
		
		if (result >=0) {
			return (IPricingScaleLevel)scaleLevels[result];
		} else {
			// A miss gives the insertion point, the first level with a larger amount. With levels
			// 10, 20, 30 and value 15, pos is 1 and level 20 is returned.
			int pos = -result - 1;
			if (pos < scaleLevels.length) {
				return (IPricingScaleLevel)scaleLevels[pos];
			} else {
				// A value above the highest level matches no level.
				return null;
			}
		}
	}

	/** Returns the scale level following the given one, or null if there is none */
	public IPricingScaleLevel getNextSearchLevel(IPricingScaleLevel level){
		// The level is found by amount, so levels with equal amounts may hit any one of them.
		int result = Arrays.binarySearch(scaleLevels, level, COMPARATOR);
		if (result >= 0) {
			if (result < scaleLevels.length -1 ){
				return (IPricingScaleLevel)scaleLevels[result+1];
			} else {
				return null;
			}
		} else {
			int pos = -result -1;
			// On a miss pos is the insertion point, yet pos + 1 is returned, which skips the level
			// at pos.
			if (pos < scaleLevels.length -1 ){
				return (IPricingScaleLevel)scaleLevels[pos+1];
			} else {
				return null;
			}
			
		}
	}
}
