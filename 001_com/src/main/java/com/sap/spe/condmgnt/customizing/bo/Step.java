/*
 * Represents a single step of a procedure: a transfer object with step number, counter and
 * requirement number, plus the resolved condition type. The owning procedure is not a constructor
 * argument; Procedure's constructor sets it through the package-private setProcedure. Two steps
 * are equal when their procedures, step numbers and counters match, so equality depends on that
 * link already being made.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.customizing.to.StepTO;

import java.io.Serializable;

public class Step implements IStep, Serializable {
    private StepTO stepTO;
    private IConditionType conditionType;
    /**
     * Set only through setProcedure, which Procedure calls for each of its steps.
     */
    private Procedure procedure;

    public Step(StepTO stepTO, IConditionType conditionType) {
        this.stepTO = stepTO;
        this.conditionType = conditionType;
    }

    public IProcedure getProcedure() {
        return procedure;
    }

    public int getStepNumber() {
        return stepTO.stepNumber;
    }

    public int getCounter() {
        return stepTO.counter;
    }

    public IConditionType getConditionType() {
        return conditionType;
    }

    public int getRequirementNumber() {
        return stepTO.requirementNumber;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }

        // object must be from this class
        IStep iStep = (IStep) obj;
        // equal if procedure, step number and counter match
        if (getProcedure().equals(iStep.getProcedure()) && (this.getStepNumber() == iStep.getStepNumber())
                && (this.getCounter() == iStep.getCounter())) {
            return true;
        }

        return false;
    }

    public int hashCode() {
        IProcedure proc = getProcedure();
        int counter = getCounter();
        int stepNumber = getStepNumber();

        int hash = 7;

        // Mirrors equals: requirement number and condition type do not count. Step 10 with counter
        // 1 differs from step 10 with counter 2 even when both have the same condition type.
        hash = 31 * hash + (null == proc ? 0 : proc.hashCode());
        hash = 31 * hash + counter;
        hash = 31 * hash + stepNumber;

        return hash;
    }

    public String getDescription() {
        return "";
    }

    /**
     * Package-private so that only classes in this package, such as Procedure, can attach the
     * owner.
     */
    void setProcedure(Procedure procedure) {
        this.procedure = procedure;
    }

    public String toString() {

        // Yields "StepNumber: 10 Counter: 1  " followed by the condition type name, or nothing
        // when there is none, and then a newline, giving one line per step.
        return new StringBuilder().append("StepNumber: ").append(getStepNumber()).append(
                " ").append("Counter: ").append(getCounter()).append("  ").append(
                (conditionType == null) ? "" : conditionType.getName()).append("\n").toString();
    }
}
