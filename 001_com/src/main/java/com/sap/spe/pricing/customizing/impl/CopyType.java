/*
 * Read-only view of a CopyTypeTO for one usage. Name, formula number and the copy-absolute setting
 * come straight from the record. The description is not stored; it is looked up on every call
 * through the customizing engine of the stored usage.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.pricing.customizing.ICopyType;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.customizing.to.CopyTypeTO;

import java.io.Serializable;

public class CopyType implements ICopyType, Serializable {
    private CopyTypeTO copyTypeTO;
    /**
     * Kept so that getDescription reaches the engine for the same usage the copy type was built
     * for.
     */
    private String usage;

    CopyType(CopyTypeTO copyTypeTOParam, String usageParam) {
        copyTypeTO = copyTypeTOParam;
        usage = usageParam;
    }

    public String getName() {
        return copyTypeTO.name;
    }

    public int getFormulaNumber() {
        return copyTypeTO.formulaNumber;
    }

    public char getCopyAbsoluteItemConditions() {
        return copyTypeTO.copyAbsoluteItemConditions;
    }

    public String getDescription() {
        PricingCustomizingEngine customizingEngine =
            (PricingCustomizingEngine) PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(usage);
        return customizingEngine.getCopyTypeObjectManager().getDescription(getName());
    }
}
