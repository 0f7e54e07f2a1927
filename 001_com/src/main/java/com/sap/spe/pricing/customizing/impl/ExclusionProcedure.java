/*
 * Pairs an exclusion procedure's record with its resolved steps. The name comes from the record,
 * and getSteps returns the array built by ExclusionProcedureBuilder.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.pricing.customizing.IExclusionProcedure;
import com.sap.spe.pricing.customizing.IExclusionStep;
import com.sap.spe.pricing.customizing.to.ExclusionProcedureTO;

import java.io.Serializable;

public class ExclusionProcedure implements IExclusionProcedure, Serializable {
    private ExclusionProcedureTO exclusionProcedureTO;
    private IExclusionStep[] steps;

    public ExclusionProcedure(ExclusionProcedureTO exclusionProcedureTO, IExclusionStep[] steps) {
        this.exclusionProcedureTO = exclusionProcedureTO;
        this.steps = steps;
    }

    public String getName() {
        return exclusionProcedureTO.name;
    }

    public IExclusionStep[] getSteps() {
        return steps;
    }

}
