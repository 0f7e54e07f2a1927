package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;

/**
 * Typed object for an application field.
 */
public class ApplicationFieldTO extends FieldTO implements Serializable {

    /**
     * The name of the application, to which the field belongs.
     */
    public java.lang.String application;
    /**
     * The type of the field <ul>
     *         <li>'K' - The field is part of a condition table.</li>
     *         <li>'D' - The field is not part of a condition table.</li>
     *  </ul>
     */
    public char type;
    /**
     * Mark that shows, if the field also is part of an access timestamp or not.
     */
    public boolean isAccessTimestamp;
    /**
     * Mark that shows, if a field has multiple values or not.
     */
    public boolean isMultiValued;
}
