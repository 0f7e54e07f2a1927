/*
 * Returns from the cache the exclusion procedure for an application and name within this manager's
 * usage. The key is made with ExclusionProcedureBuilder's id and the same part order that builder
 * reads.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.pricing.customizing.IExclusionProcedure;

public class ExclusionProcedureObjectManager extends PricingObjectManager {

    ExclusionProcedureObjectManager(String usage) {
        super(usage);
    }

    public IExclusionProcedure getExclusionProcedure(String application, String name) {

        String key = Key.create(ExclusionProcedureBuilder.BUILDER_ID, usage, application, name);

        return (IExclusionProcedure) cacheFacade.get(key, false);
    }
}
