package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;

/**
 * Typed object for a usage field.
 */
public class UsageFieldTO extends FieldTO implements Serializable {

    /**
     * The usage of the field.
     */
    public java.lang.String usage;

    /**
     * The indicator,  which shows, if the field is a Sales and Distribution
     * supplementary field.
     */
    public boolean supplementaryField;
}
