package com.sap.spe.condmgnt.masterdata;

import java.io.Serializable;
import java.util.Map;

/**
 * This interface provides access to a scale rate.
 */
public interface IScaleRate extends Serializable {

    /**
     * Returns the scale line ids
     * @return scale line ids
     */
    public int[] getLineIds ();
    
    
    /**
     * Returns the evaluation type of the rate
     * @return evaluation type
     */
    public String getEvaluationType();

    /**
     * Returns a Map containing all usage fields of this scale rate.
     * @return usage fields
     */
    public Map getUsageFields();

    /**
     * Returns the value of a given usage fields.
     * @param usageFieldName name of the usage field
     * @return value of the usage field
     */
    public String getUsageFieldValue(String usageFieldName);   
}
