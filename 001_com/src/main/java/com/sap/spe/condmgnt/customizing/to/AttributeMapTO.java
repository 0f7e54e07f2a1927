package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;

/**
 * Typed obejct for an attribute map.
 */
public class AttributeMapTO implements Serializable {

    /**
     * An attribute's number within an {@link AccessTO}.
     */
    public int counter;

    /**
     * A condition table field.
     */
    public java.lang.String tableField;

    /**
     * The document field type of a condition table field <ul>
     *         <li>'H' - Header field</li>
     *         <li>'I'  - Item field</li>
     *  </ul>
     */
    public java.lang.String documentStructure;

    /**
     * The document field.
     */
    public java.lang.String documentField;

    /**
     * A direct value, used to compare agains the table field.
     */
    public java.lang.String directValue;

    /**
     * The type of the access field <ul>
     *         <li>'H' - Header field</li>
     *         <li>'I' - Item field</li>
     *         <li>'V' - Access to table values (usage SRV) or restriction (ECO usage)</li>
     *         <li>'T' - Access timestamp</li>
     *  </ul>
     */
    public char accessFieldType;

    /**
     * A number, which defines the priority of evaluation for the attribute maps, if necessary. 
     * The minimum is 1 and the maximum is 999. Leading zeros are deleted. 
     */
    public int evaluationPriority;

}
