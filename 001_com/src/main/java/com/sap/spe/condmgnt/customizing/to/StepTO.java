package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;

/**
 * Typed object for a step.
 */
public class StepTO implements Serializable{

    /**
     * The number of the step.
     */
    public int stepNumber;

    /**
     * The counter of the step.
     */
    public int counter;

    /**
     * The condition type of the step.
     */
    public java.lang.String conditionType;

    /**
     * The requirement (condition technique ).
     */
    public int requirementNumber;
}
