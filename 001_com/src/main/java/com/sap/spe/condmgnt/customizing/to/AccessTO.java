package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;
import java.util.List;

/**
 * Typed object for a access. 
 */
public class AccessTO implements Serializable {

    /**
     * The number of the access within an access sequence.
     */
    public int accessNumber;
    /**
     * The condition table of the access sequence.
     */
    public java.lang.String conditionTable;
    /**
     * The requirement (condition technique) which must be fulfilled. 
     */
    public int requirementNumber;
    /**
     * The mark, if this access is an exclusive access.
     */
    public boolean exclusiveAccess;
    /**
     * A list of typed objects {@link AttributeMapTO}.
     */
    public List attributeMaps;
}
