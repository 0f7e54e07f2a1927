/*
 * Reads cached subtotal line descriptions for one usage. The cache key combines "PR", the usage,
 * the code shared with PricingProcedureBuilder, application, procedure name and the current user's
 * language. The cached map is keyed by step number and counter.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.impl.ConditionObjectManager;
import com.sap.spe.pricing.customizing.to.SubtotalLineKeyTO;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Map;

/**
 * PricingProcedureObjectManager
 */
public class PricingProcedureObjectManager extends ConditionObjectManager {

    PricingProcedureObjectManager(String usage) {
        super(usage);
    }

    /**
     * Returns the description of a subtotal line in the user's language.
     * @return description of a subtotal line
     */
    public String getSubtotalLineDescription(String application,
                                             String name,
                                             int stepNumber,
                                             int counter) {

        // The user's language is part of the key, so each language has its own cache entry.
        String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();

        String key =
            Key.create("PR", usage, PricingProcedureBuilder.SUBTOTAL_LINE_DESCRIPTIONS,
                                         application, name, language);

        Map descriptions = (Map)cacheFacade.get(key);

        // A new key object is filled with step number and counter for the lookup.
        SubtotalLineKeyTO subtotalKey = new SubtotalLineKeyTO();

        subtotalKey.stepNumber = stepNumber;
        subtotalKey.counter = counter;

        // Map.get returns null when no entry matches this step number and counter.
        return (String)descriptions.get(subtotalKey);
    }
}
