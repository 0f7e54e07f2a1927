package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;
import java.util.List;

/**
 * Typed object for a condition table.
 */
public class ConditionTableTO implements Serializable {

    /**
     * The application for which the condition is defined.
     */
    public java.lang.String application;

    /**
     * The usage for which the condition is defined.
     */
    public java.lang.String usage;

    /**
     * The name of the condition table.
     */
    public java.lang.String conditionTable;

    /**
     * If the value is <code>true</code> the condition table will used
     * in namespace else not.
     */
    public boolean useNamespace;

    /**
     * The name of the condition table used in the system.
     */
    public java.lang.String conditionTableFullName;

    /**
     * A list of condition keys. 
     * A list of {@link FieldTO} with the variable key fields for the condition table.
     * A variable key field is a key field which isn't defined in the application.
     */
    public List variableKeyFields;

    /**
     * A list of data fields. 
     * A list of {@link FieldTO} with the variable data fields for the condition table.
     * A variable data field is a data field which isn't defined in the application.
     */
    public List variableDataFields;

    /**
     * The mark if the condition table has a validity period or not.
     */
    public boolean hasValidityPeriod;

}
