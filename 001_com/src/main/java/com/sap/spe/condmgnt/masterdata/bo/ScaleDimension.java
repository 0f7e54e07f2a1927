package com.sap.spe.condmgnt.masterdata.bo;

import com.sap.spe.condmgnt.masterdata.IScaleDefinition;
import com.sap.spe.condmgnt.masterdata.IScaleDimension;
import com.sap.spe.condmgnt.masterdata.to.ScaleDimensionTO;

/**
 * A scale dimensions is used for multidimensional scales
 * e.g for quantity and weight scale
 */
public class ScaleDimension implements IScaleDimension {

    /**
     * The dimension number is read from this object on each call.
     */
    private ScaleDimensionTO scaleDimensionTO;
	private IScaleDefinition scaleDefinition;

	/**
	 * Constructs a scale dimension with the given transfer object and scale definition
	 * @param scaleDimensionTOParam transfer object with the dimension data
	 * @param scaleDefinitionParam scale definition
	 */
	public ScaleDimension (ScaleDimensionTO scaleDimensionTOParam, IScaleDefinition scaleDefinitionParam) {
        scaleDimensionTO = scaleDimensionTOParam;
		// The definition supplies the levels and base type that Scale reads through this
		// dimension.
		scaleDefinition = scaleDefinitionParam;
	}

	/**
	 * Returns the scale definition of this dimension.
	 *
	 * @return scale definition
	 */
	public IScaleDefinition getDefinition(){
		return scaleDefinition;
	}


    /**
     * @return the dimension number
     */
    public int getDimensionNumber(){
        return scaleDimensionTO.dimensionNumber;
    }


}
