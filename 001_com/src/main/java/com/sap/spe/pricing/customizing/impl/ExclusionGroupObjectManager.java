/*
 * Fetches one exclusion group from the cache by application and name for this manager's usage. The
 * key is made with ExclusionGroupBuilder's id so that its parts line up with what that builder
 * reads.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.pricing.customizing.IExclusionGroup;

public class ExclusionGroupObjectManager extends PricingObjectManager {

    ExclusionGroupObjectManager(String usage) {
        super(usage);
    }

    public IExclusionGroup getExclusionGroup(String application, String name) {

        String key = Key.create(ExclusionGroupBuilder.BUILDER_ID, usage, application, name);

        return (IExclusionGroup) cacheFacade.get(key, false);
    }
}
