package com.sap.spe.condmgnt.masterdata;

import java.io.Serializable;

/**
 * The scale dimension holds the dimension number and the scale definition
 */
public interface IScaleDimension extends Serializable {
    /**
     * Returns the dimension number
     * @return dimension number
     */
    public int getDimensionNumber();
    /**
     * Returns the scale definition
     * @return scale definition
     */
    public IScaleDefinition getDefinition();
}
