/*
 * Read-only holder for one step of an exclusion procedure. The counter and the exclusion type come
 * from the step record, and the two groups are the ones resolved by ExclusionProcedureBuilder.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.pricing.customizing.IExclusionGroup;
import com.sap.spe.pricing.customizing.IExclusionStep;
import com.sap.spe.pricing.customizing.to.ExclusionStepTO;

import java.io.Serializable;

public class ExclusionStep implements IExclusionStep, Serializable
{
    private ExclusionStepTO exclusionStepTO;
    private IExclusionGroup group1;
    /**
     * May be null. ExclusionProcedureBuilder requires a second group only for exclusion types C, D
     * and F.
     */
    private IExclusionGroup group2;

    /**
     * Constructor for ExclusionStep.
     */
    public ExclusionStep( ExclusionStepTO exclusionStepTO, IExclusionGroup group1, IExclusionGroup group2 )
    {
        this.exclusionStepTO = exclusionStepTO;
        this.group1 = group1;
        this.group2 = group2;
    }

	public int getCounter() {
		return exclusionStepTO.counter;
	}

	public IExclusionGroup getExclusionGroup1() {
		return group1;
	}

	public IExclusionGroup getExclusionGroup2() {
		return group2;
	}

	/**
	 * Returns the type code stored in the record's exlusionType field.
	 */
	public char getExclusionType() {
		return exclusionStepTO.exlusionType;
	}
}
