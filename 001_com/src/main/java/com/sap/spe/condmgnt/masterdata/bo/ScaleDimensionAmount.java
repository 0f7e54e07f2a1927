package com.sap.spe.condmgnt.masterdata.bo;

import com.sap.spe.condmgnt.masterdata.IScaleDimension;
import com.sap.spe.condmgnt.masterdata.IScaleDimensionAmount;
import com.sap.spe.condmgnt.masterdata.IScaleLevel;

/**
 * A scale dimension amount combines a ScaleDimension and a ScaleLevel.  
 */
public class ScaleDimensionAmount implements IScaleDimensionAmount  {

	private IScaleDimension scaleDimension;
    private IScaleLevel scaleLevel;

	/**
	 * Constructs a scale dimension amount with the given scale dimension 
     * and scale level
     * @param scaleDimensionParam scale dimension
     * @param scaleLevelParam scale level
	 */
    public ScaleDimensionAmount (IScaleDimension scaleDimensionParam, IScaleLevel scaleLevelParam) {
		// Both parts are kept as given; neither is checked for null.
		scaleDimension = scaleDimensionParam;
		scaleLevel = scaleLevelParam;
	}

	/**
	 * Returns the scale dimension
	 * @return scale dimension
	 */
	public IScaleDimension getDimension () {
		return scaleDimension;
	}

	/**
	 * Returns the scale level
	 * @return scale level
	 */
	public IScaleLevel getLevel () {
		return scaleLevel;
	}
}
