/*
 * Looks up one condition purpose. It fetches from the cache the map for this usage and
 * application, then picks the entry by purpose name, which gives null when no entry matches.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.pricing.customizing.IConditionPurpose;

import java.util.Map;

public class ConditionPurposeObjectManager extends PricingObjectManager {

    ConditionPurposeObjectManager(String usage) {
        super(usage);
    }

    public IConditionPurpose getConditionPurpose(String application, String purposeName) {

        String key = Key.create(ConditionPurposeBuilder.BUILDER_ID, usage, application);

        Map purposes = (Map) cacheFacade.get(key, false);

        return (IConditionPurpose) purposes.get(purposeName);
    }
}
