package com.sap.spe.condmgnt.masterdata.bo;

import com.sap.spe.condmgnt.masterdata.IScaleDefinition;
import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.condmgnt.masterdata.to.ScaleDefinitionTO;

import java.util.Map;

/**
 * The scale definition holds the fixed part (PA005) of 
 * the scale reference table (PI001 / PI002 / PI003 / PI004)
 * <p>
 * Use the methods provided by the IScaleDefinition interface
 * to get more information about the fixed part.
 * The IConditionTypeTable provides all important information
 * of the variable part.
 */
public class ScaleDefinition implements IScaleDefinition {

    /**
     * Every getter reads this transfer object directly, so later changes to it are visible here.
     */
    private ScaleDefinitionTO scaleDefinitionTO;
    protected IScaleLevel[] scaleLevels;

	/**
	 * Constructs a scale definition with the given transfer object
	 * and scale levels
	 */
	public ScaleDefinition (ScaleDefinitionTO scaleDefinitionTO, IScaleLevel[] scaleLevels) {
        this.scaleDefinitionTO = scaleDefinitionTO;
        // Stored as given; may be null, which getScaleLevels then returns unchanged.
        this.scaleLevels = scaleLevels;
	}

	/**
	 * Returns the scale id
	 * @return scale id
	 */
	public String getScaleId () {
		return scaleDefinitionTO.scaleId;
	}


	/**
	 * Returns the scale base type
	 * @return scale base type
	 */
	public String getScaleBaseType () {
		return scaleDefinitionTO.scaleBaseType;
	}

	/**
	 * Returns the scale levels
	 * @return scale levels
	 */
	public IScaleLevel[] getScaleLevels () {
		return scaleLevels;
	}


	/**
	 * Returns the fixed part of the scale definition.
	 * @return Map with the fixed part
	 */
	public Map getFixedPart () {
		// Returns the transfer object's own map, not a copy or read-only view.
		return scaleDefinitionTO.scaleDefFields;
	}


	/**
	 * Returns the fixed part of the scale definition.
	 * @param name Name of the fixed part field
	 * @return String with the value of the a fixed part field.
	 */
	public String getFixedPart (String name) {
        // Throws NullPointerException if the transfer object carries no field map; an unknown name
        // gives null.
        return (String) scaleDefinitionTO.scaleDefFields.get(name);
	}
}
