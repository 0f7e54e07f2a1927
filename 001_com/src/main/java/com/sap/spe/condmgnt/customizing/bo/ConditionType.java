/*
 * Wraps a condition type transfer object together with its already resolved reference condition
 * type and access sequence. Name, application, usage and access timestamp name are read directly
 * from the transfer object. The description is the only value not stored here; it is fetched on
 * each call from the customizing engine chosen by this type's usage.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.to.ConditionTypeTO;

import java.io.Serializable;

public class ConditionType implements IConditionType, Serializable {
    private IAccessSequence accessSequence;
    /**
     * The string getters read this object directly and keep no copies of its values.
     */
    private ConditionTypeTO conditionTypeTO;
    private IConditionType referenceConditionType;

    public ConditionType(ConditionTypeTO conditionTypeTO, IConditionType referenceConditionType, IAccessSequence accessSequence) {
        this.conditionTypeTO = conditionTypeTO;
        this.referenceConditionType = referenceConditionType;
        this.accessSequence = accessSequence;
    }

    public String getName() {
        return conditionTypeTO.name;
    }

    public IAccessSequence getAccessSequence() {
        return accessSequence;
    }

    public String getApplication() {
        return conditionTypeTO.application;
    }

    public String getUsage() {
        return conditionTypeTO.usage;
    }

    public IConditionType getReferenceConditionType() {
        return referenceConditionType;
    }

    public String getDescription() {
        // Looks up the engine for this usage and casts it to the concrete engine class, then asks
        // for the text by application and name.
        return ((ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(getUsage())).getConditionTypeDescription(getApplication(), getName());
    }

    public String getConditionAccessTimestampName() {
        return conditionTypeTO.accessTimestamp;
    }

}
