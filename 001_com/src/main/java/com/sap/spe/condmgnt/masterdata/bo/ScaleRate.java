package com.sap.spe.condmgnt.masterdata.bo;

import com.sap.spe.condmgnt.masterdata.IScaleRate;
import com.sap.spe.condmgnt.masterdata.to.ScaleRateTO;

import java.util.Map;

/**
 * This class provides access to a scale rate.
 */
public class ScaleRate implements IScaleRate {

   private ScaleRateTO scaleRateTO;
    /**
     * Constructor of class <code>ScaleRate</code>
     * @param scaleRateTO transfer object with scale rate data
     */
    public ScaleRate (ScaleRateTO scaleRateTO) {
        this.scaleRateTO = scaleRateTO;
    }

    /**
     * Returns the scale line ids
     * @return scale line ids
     */
    public int[] getLineIds () {
        // Returns the transfer object's array itself; changing it changes this rate.
        return scaleRateTO.scaleLineIds;
    }


    /**
     * Returns the evaluation type of the rate
     * @return evaluation type
     */
    public String getEvaluationType() {
        return scaleRateTO.evaluationType;
    }


    /**
     * Returns a Map containing all usage fields of this scale rate.
     * @return usage fields
     */
    public Map getUsageFields() {
        return scaleRateTO.usageFields;
    }


    /**
     * Returns the value of a given usage fields.
     * @param usageFieldName name of the usage field
     * @return value of the usage field
     */
    public String getUsageFieldValue(String usageFieldName) {
        // A missing usage field map gives null, like an unknown field name, instead of throwing.
        return (scaleRateTO.usageFields == null ? null : (String) scaleRateTO.usageFields.get(usageFieldName));
    }
}
