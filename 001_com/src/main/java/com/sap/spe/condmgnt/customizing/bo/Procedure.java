/*
 * Holds a procedure's transfer object and its array of steps, and the constructor links each step
 * back to this procedure. Identity is the triple of application, usage and name, used by both
 * equals and hashCode. Descriptions come from the customizing engine of the procedure's usage. A
 * condition type is resolved to its step by a linear scan in array order.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.to.ProcedureTO;

import java.io.Serializable;

public class Procedure implements IProcedure, Serializable {
    private ProcedureTO procedureTO;
    /**
     * Returned as is by getSteps, so callers get this same array.
     */
    private Step[] steps;

    public Procedure(ProcedureTO procedureTO, Step[] steps) {
        this.procedureTO = procedureTO;
        this.steps = steps;

        // Step.equals and Step.hashCode read the procedure set here, so the link has to exist
        // before steps are compared or put in hashed collections.
        initSteps();
    }

    private void initSteps() {
        for (int i = 0; i < steps.length; i++) {
            steps[i].setProcedure(this);
        }
    }

    public String getApplication() {
        return procedureTO.application;
    }

    public String getUsage() {
        return procedureTO.usage;
    }

    public String getName() {
        return procedureTO.name;
    }

    public IStep[] getSteps() {
        return steps;
    }

    public String getDescription() {
        return ((ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(getUsage())).getProcedureDescription(this);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }

        // object must be from this class
        IProcedure procedure = (IProcedure) obj;
        // equal if application, usage and name match
        if ((procedure != null) && (getApplication().equals(procedure.getApplication()))
                && (getUsage().equals(procedure.getUsage())) && (getName().equals(procedure.getName()))) {

            return true;
        }

        return false;
    }

    public int hashCode() {
        String appl = getApplication();
        String usage = getUsage();
        String name = getName();

        int hash = 7;

        // Null parts hash as 0; with all three null the result is 7 * 31 * 31 * 31 = 208537.
        hash = 31 * hash + (null == appl ? 0 : appl.hashCode());
        hash = 31 * hash + (null == usage ? 0 : usage.hashCode());
        hash = 31 * hash + (null == name ? 0 : name.hashCode());

        return hash;
    }

    /**
     * Returns the first matching step in array order and skips steps without a condition type.
     * Returns null when nothing matches, including for an empty array.
     */
    public IStep determineStepOfConditionType(String conditionTypeName) {
        for (int i = 0; i < steps.length; i++) {
            if ((steps[i].getConditionType() != null) && steps[i].getConditionType().getName().equals(conditionTypeName)) {
                return steps[i];
            }
        }

        return null;
    }

    public String toString() {
        // Output is the name line followed by one line per step as built by Step.toString.
        StringBuffer str = new StringBuffer(getName() + ":\n");

        for (int c = 0; c < steps.length; c++) {
            str.append(steps[c].toString());
        }

        return str.toString();
    }

}
