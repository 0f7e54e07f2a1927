package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;
import java.util.List;

/**
 * Typed object for a field definition of {@link ApplicationFieldTO}
 * and {@link UsageFieldTO}.  
 */
public class FieldTO implements Serializable {

    /**
     * The name of the field. The name must be unique in the application.
     */
    public java.lang.String name;

    /**
     * The data element of the field.
     */
    public java.lang.String dataElement;

    /**
     * The field occurrence <ul>
    *         <li>'C' - The field is changeable.</li>
    *         <li>'R' - The field is a mandatory field.</li>
    *         <li>'O' - The field is an optional field.</li>
    *         <li>'N' - The field is not used.</li>
    *  </ul>
     */
    public char fieldOccurence;

    /**
     * The mark,  which shows, if the field is used in a scale or not.
     */
    public boolean usedInScale;

    /**
     * The mark,  which shows, if the field is used in a rate or not.
     */
    public boolean usedInRate;

    /**
     * A list of field relations {@link FieldRelationTO}.
     */
    public List fieldRelation;
}
