package com.sap.spe.condmgnt.masterdata;

import java.io.Serializable;

/**
 * Interface to get the scaling levels and the straight points of a condition type
 */
public interface IScale extends Serializable {

    /**
     * Returns an array of scale dimensions
     * @return array of scale dimensions
     */
    public IScaleDimension[] getScaleDimensions();

    /**
     * Returns an array of scale levels for a scale dimension
     * @param  scaleDimension scale dimension
     * @return array of scale levels
     */
    public IScaleLevel[] getScaleLevels(IScaleDimension scaleDimension);

    /**
     * Creates a new scale dimension amount
     * @param scaleDimension scale dimension
     * @param scaleLevel scale level
     * @return scale dimension amount
     */
    public IScaleDimensionAmount newScaleDimensionAmount(IScaleDimension scaleDimension, IScaleLevel scaleLevel);

    /**
     * Returns the base type of a scale dimension
     * (e.g. Volume, Weight, DateSeries)
     * @param scaleDimension scale dimension
     * @return scale base type
     */
    public String getScaleBaseType(IScaleDimension scaleDimension);

    //
    // the following methods are only a shortcut for getScaleDimensions() ...
    //

    /**
     * Returns the scale base type
     * @return scale base type
     * @see #getScaleBaseType(IScaleDimension)
     */
    public String getScaleBaseType();


    /**
     * Returns an array of the scale levels
     * @return array of scale levels
     * @see #getScaleLevels(IScaleDimension)
     * @see #getScaleDimensions()
     */
    public IScaleLevel[] getScaleLevels();
}
