package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.masterdata.ITracingInput;

import java.io.Serializable;
import java.util.Map;

/**
 * Immutable except for the condition record id and the usage data, which are set after
 * construction.
 */
public final class TracingInput implements ITracingInput,Serializable
{

    /**
     * Shared empty array; sharing is possible because a zero-length array cannot be modified.
     */
    private static final String[] NO_PARAMETERS = new String[0];

    /**
     * Selects the step for the step text
     */
    private int stepTextNo;

    /**
     * The parameters to put into the step message
     */
    private String[] stepTextParameters;

    /**
     * Selects the step for the access text
     */
    private int accessTextNo;

    /**
     * The parameters to put into the access message
     */
    private String[] accessTextParameters;

    /**
     * The attribute values in case of a condition record select
     */
    private String[] attrValues;

    /**
     * The condition record id in case of an access having found
     * a record. May be <code>null</code> else.
     */
    private String conditionRecordId;

    /**
     * The application and usage specific data. this is a map of
     * additional data to store in tracing.
     */
    private Map applicationAndUsageData;


    /**
     * Constructor
     *
     * @param stepTextNoParam the step for the step text
     * @param stepTextParametersParam the parameters for the step text
     * @param accessTextNoParam the step for the access text
     * @param accessTextParametersParam the parameters for the access text
     * @param key the key for a selection
     *
     */

    public TracingInput(int stepTextNoParam, String[] stepTextParametersParam, int accessTextNoParam,
                        String[] accessTextParametersParam, String key)
    {
        this.stepTextNo = stepTextNoParam;
        this.stepTextParameters = stepTextParametersParam.clone();

        this.accessTextNo = accessTextNoParam;
        this.accessTextParameters = accessTextParametersParam.clone();

        // the attribute values
        if (key == null)
        {
            this.attrValues = new String[0];
        }
        else
        {
            // The first five parts of the split key are skipped and only the remaining parts are
            // kept as attribute values; a key with fewer than five parts makes the array size
            // negative and throws.
            String[] splittedKey = Key.getKeys(key);
            int length = splittedKey.length - 5;
            this.attrValues = new String[ length ];
            System.arraycopy(splittedKey, 5, this.attrValues, 0, length);
        }
    }

  /**
   * Constructor
   *
   * @param messageNumber the step for the step text and the access text
   * @param key the key for a selection
   *
   */
  public TracingInput(int messageNumber, String key)
  {
    this.stepTextNo = messageNumber;
    this.accessTextNo = messageNumber;

    this.stepTextParameters = TracingInput.NO_PARAMETERS;
    this.accessTextParameters = TracingInput.NO_PARAMETERS;

    // the attribute values
        if (key == null)
        {
            this.attrValues = new String[ 0 ];
        }
        else
        {
            String[] splittedKey = Key.getKeys(key);
            int length = splittedKey.length - 5;
            this.attrValues = new String[ length ];
            System.arraycopy(splittedKey, 5, this.attrValues, 0, length);
        }
  }



    /**
     * Return the step for the step text
     */

    public final int getStepTextNo()
    {
        return this.stepTextNo;
    }

    /**
     * Return the parameters for the step text
     */

    public final String[] getStepTextParameters()
    {
        return this.stepTextParameters;
    }


    /**
     * Return the step for the access text
     */

    public final int getAccessTextNo()
    {
        return this.accessTextNo;
    }

    /**
     * Return the parameters for the access text
     */

    public final String[] getAccessTextParameters()
    {
        return this.accessTextParameters;
    }


    /**
     * Retrieves the attribute values
     *
     * In case of a condition record select the attribute
     * values of non-condition-record usage fields are contained.
     * May return a zero-length array.
     *
     * @return the attribute values
     */

    public String [] getAttrValues()
    {
        return this.attrValues;
    }
    
    /**
     * Returns the id of the found condition record in case of
     * an access having got one.
     * May return <code>null</code> in case of no id is set.
     *
     * @return the record id or <code>null</code>
     */

    public String getConditionRecordId()
    {
        return this.conditionRecordId;
    }

    public void setConditionRecordId ( String conditionRecordIdParam )
    {
        this.conditionRecordId = conditionRecordIdParam;

    }

    /**
     * Returns the application and usage specific data
     *
     * @return the data
     */

    public final Map getApplicationAndUsageSpecificData()
    {
        return this.applicationAndUsageData;
    }

    /**
     * Sets the application and usage specific data
     *
     * @param data the data
     */
    public void setApplicationAndUsageData(Map data)
    {
        this.applicationAndUsageData = data;
    }


}
