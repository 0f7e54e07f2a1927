package com.sap.spe.condmgnt.masterdata;

import com.sap.spe.conversion.IDimensionalValue;

import java.io.Serializable;
import java.util.Map;

/**
 * The IScaleLevel interface provides access to a scale level.
 */
public interface IScaleLevel extends Serializable {
   /**
    * Returns the scaleline
    * @return scaleline
    */
    public int getLineId();
    /**
     * Returns the amount of a specific base type
     */
    public IDimensionalValue getAmount(String name);
    /**
     * Returns the complete scale variable part
     */
	public Map getVariablePart();
    /**
     * Returns a single scale variable part
     */
	public String getVariablePart(String name);
}
