/*
 * Reads the condition maintenance groups of one usage from the cache and finds one of them by name
 * with a linear scan. Cache errors are unwrapped as in ConditionGroupObjectManager.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.IConditionMaintenanceGroup;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;

public class ConditionMaintenanceGroupObjectManager extends ConditionObjectManager {

  public ConditionMaintenanceGroupObjectManager(String usage) {
    super(usage);

  }

  /**
     * @return all condition groups as array
     * @throws ConditionInconsistentDBException
     */
  public IConditionMaintenanceGroup[] getConditionMaintenanceGroups() throws ConditionInconsistentDBException {
    IConditionMaintenanceGroup[] conditionGroup = null;

    try {
      // Uses the same key as ConditionGroupObjectManager, built from the group builder id and the
      // usage.
      String key = Key.create(ConditionGroupBuilder.BUILDER_ID,usage);
      conditionGroup = (IConditionMaintenanceGroup[])cacheFacade.get(key, false);
    }
    catch (ConditionCacheException ex) {
      if (ex.getNestedException() instanceof ConditionInconsistentDBException)
        throw(ConditionInconsistentDBException)ex.getNestedException();
      else
        throw ex;
    }

    return conditionGroup;
  }

  public IConditionMaintenanceGroup getConditionMaintenanceGroup(String contextName) throws ConditionInconsistentDBException {
    IConditionMaintenanceGroup[] condGroups = getConditionMaintenanceGroups();
    IConditionMaintenanceGroup conditionGroup = null;

    for (int i = 0; i < condGroups.length; ++i) {
      // Exact, case-sensitive comparison with getName(). The first match wins, and null is
      // returned when none matches.
      if (contextName.equals(condGroups[i].getName())){
        conditionGroup = condGroups[i];
        break;
      }
    }

    return conditionGroup;
  }


}
