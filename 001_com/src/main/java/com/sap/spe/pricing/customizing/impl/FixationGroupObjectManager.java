/*
 * Fetches fixation groups for one usage from the pricing customizing cache.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.pricing.customizing.IFixationGroup;

/**
 * Provides access to cached fixation groups business objects.
 *
 */
public class FixationGroupObjectManager
   extends PricingObjectManager {

   FixationGroupObjectManager(String usage) {
      super(usage);
   }

   public IFixationGroup getFixationGroup(String application,
                                          String name) {

      // The key is built from the builder id, usage, application and name, the same fields that
      // FixationGroupBuilder reads back from its keys.
      final String key = Key.create(FixationGroupBuilder.BUILDER_ID, usage, application, name);

      return (IFixationGroup) cacheFacade.get(key, false);

	}
}
