package com.sap.spe.condmgnt.masterdata.bo;

import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.IScaleDimension;
import com.sap.spe.condmgnt.masterdata.IScaleDimensionAmount;
import com.sap.spe.condmgnt.masterdata.IScaleLevel;

import java.util.Map;

/**
 * Provides access to a scale of a condition type
 */
public class Scale implements IScale {
	protected IScaleDimension[] scaleDimensions;
    /**
     * Kept but read by no method of this class.
     */
    protected Map scaleRates;

	/**
	 * Constructs a scale with the given dimensions and rates 
	 * @param scaleDimensions array of scale dimensions
	 * @param scaleRatesParam map of scale rates
	 */
	public Scale (
        IScaleDimension[] scaleDimensions,
        Map scaleRatesParam) {
		this.scaleDimensions = scaleDimensions;
        scaleRates = scaleRatesParam;
	}	
	
	/**
	 * Returns an array of scale dimensions
	 * @return array of scale dimensions
	 */
	public IScaleDimension[] getScaleDimensions () {
		// Returns the internal array itself; changes by a caller affect this scale.
		return scaleDimensions;
	}  

    /**
     * Returns an array of scale levels for a scale dimension
     * @param scaleDimension scale dimension
     * @return array of scale levels
     */
	public IScaleLevel[] getScaleLevels (IScaleDimension scaleDimension) {
    	// Levels belong to the dimension's definition, so two dimensions sharing one definition
    	// share the same levels.
    	return scaleDimension.getDefinition().getScaleLevels();
    } 

    /**
     * Creates a new scale dimension amount
     * @param scaleDimension scale dimension
     * @param scaleLevel scale level
     * @return scale dimension amount
     */
	public IScaleDimensionAmount newScaleDimensionAmount (IScaleDimension scaleDimension, IScaleLevel scaleLevel) {
    	return new ScaleDimensionAmount (scaleDimension, scaleLevel);
    }

    /**
     * Returns the base type of a scale dimension
     * (e.g. Volume, Weight, DateSeries)
     * @param scaleDimension scale dimension
     * @return scale base type
     */
    public String getScaleBaseType (IScaleDimension scaleDimension) {
           return scaleDimension.getDefinition().getScaleBaseType();
    } 

    //
    // the following methods are only a shortcut for getScaleDimensions() ...
    //

    /**
     * Returns the scale base type
     * @return scale base type
     * @see #getScaleBaseType(IScaleDimension)
     */
	public String getScaleBaseType () {
		// Uses only the first dimension; throws if the scale has no dimensions.
		return getScaleBaseType(scaleDimensions[0]);
	}   

    /**
     * Returns an array of the scale levels
     * @return array of scale levels
     * @see #getScaleLevels(IScaleDimension)
     * @see #getScaleDimensions()
     */
	public IScaleLevel[] getScaleLevels () {
		// Same first-dimension shortcut as getScaleBaseType(); an empty dimension array throws
		// ArrayIndexOutOfBoundsException.
		return getScaleLevels(scaleDimensions[0]);
	}  

}
