package com.sap.spe.condmgnt.masterdata.bo;

import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.conversion.IDimensionalValue;

import java.util.Map;

/**
 * A scale level is a point on the scale line 
 * (e.g volume) and of the straight line 
 * (e.g. value, factor, percent).
 */
public class ScaleLevel implements IScaleLevel {

    private int scaleLineId;
	/**
	 * One map holds amounts and plain string values alike; callers must pick the getter that
	 * matches the entry's type.
	 */
	private Map scaleAmounts;

	/**
	 * Constructs a ScaleLevel with the given parameters 
     * @param scaleLineId scale level line Id
     * @param scaleAmounts the scale variable part
	 */
	public ScaleLevel (int scaleLineId, Map scaleAmounts) {
		this.scaleLineId = scaleLineId;
		this.scaleAmounts = scaleAmounts;
	}

    /**
     * Returns the scale level line Id
     * @return scale level line Id
     */
    public int getLineId () {
        return scaleLineId;
    }    

    /**
     * Returns the amount of a specific base type
	 */
	public IDimensionalValue getAmount (String name) {
		 // Throws ClassCastException if the entry under this name is not an IDimensionalValue.
		 return (IDimensionalValue ) scaleAmounts.get(name);
	}

    /**
     * Returns the complete scale variable part
	 */
	public Map getVariablePart () {
		return scaleAmounts;
	}

    /**
     * Returns a single scale variable part
	 */
	public String getVariablePart (String name) {
		 // Throws ClassCastException if the entry under this name is not a String, for example an
		 // amount.
		 return (String ) scaleAmounts.get(name);
	}
	
}
