package com.sap.spe.condmgnt.masterdata;

import java.io.Serializable;

/**
 * The scale dimension amount combines a scale dimension and a scale level
 */
public interface IScaleDimensionAmount extends Serializable {
    /**
     * Returns the scale dimension
     * @return scale dimension
     */
    public IScaleDimension getDimension();
    /**
     * Returns the scale level
     * @return scale level
     */
    public IScaleLevel getLevel();
}
