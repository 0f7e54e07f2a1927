package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;

/**
 * Typed object for a condition type.
 */
public class ConditionTypeTO implements Serializable {

    /**
     * The application of the condition type.
     */
    public java.lang.String application;

    /**
     * The usage of the condition type.
     */
    public java.lang.String usage;

    /**
     * The name of the condition type.
     */
    public java.lang.String name;

    /**
     * The indirect condition type (if available).
     * The value is <code>null</code> if there is no indirect condition type.
     */
    public java.lang.String referenceConditionType;

    /**
     * The access sequence of the condition type (if available).
     * The value is <code>null</code> if there is no access sequence.
     */
    public java.lang.String accessSequence;
 
    /**
     * The access timestamp of the condition type (if available).
     * The value is <code>null</code> if there is no access timestamp.
     */
    public java.lang.String accessTimestamp;

}
