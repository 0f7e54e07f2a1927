package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.bo.ScaleLevel;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.pricing.masterdata.IPricingScaleLevel;

import java.util.Map;

/**
 * <code>PricingScaleLevel</code>
 *
 */
public class PricingScaleLevel extends ScaleLevel implements IPricingScaleLevel{

	/**
	 * Creates a new instance of PricingScaleLevel
	 * @param scaleLineId
	 * @param scaleDimensionAmounts
	 * @param scaleAmount
	 */
	public PricingScaleLevel(int scaleLineId, Map scaleDimensionAmounts, IDimensionalValue scaleAmount) {
		// A null map is accepted here, as the throwaway search key built in ToScaleDefinition
		// shows.
		super(scaleLineId, scaleDimensionAmounts);
		this.scaleAmount = scaleAmount;
	}

	/**
	 * @return the scale amount of this level
	 */
	public IDimensionalValue getAmount() {
		
		return scaleAmount;
	}
	
	/**
	 * May be null when value conversion failed while the builder created the level.
	 */
	private IDimensionalValue scaleAmount;
}
