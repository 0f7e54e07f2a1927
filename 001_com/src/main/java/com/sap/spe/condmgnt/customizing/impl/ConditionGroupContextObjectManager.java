package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;

/**
 * <p>Title: ConditionGroupContextObjectManager</p>
 * <p>Description: With this ObjectManager you get for the given context all defined condition groups</p>
 */
public class ConditionGroupContextObjectManager extends ConditionObjectManager {

  public ConditionGroupContextObjectManager(String usage) {
    super(usage);

  }


  /**
   * gets all condition groups defined for the given context and this usage
   *
   * @param contextName
   * @return array of group names defined for given context name
   * @throws ConditionInconsistentDBException
   */
  public String[] getGroupname(String contextName) throws ConditionInconsistentDBException {
    String[] conditionGroupContext = null;

    try {
      // The key has no builder id, only usage and context name, to match the key layout
      // ConditionGroupContextBuilder reads.
      String key = Key.create(usage,contextName);
      conditionGroupContext = (String[])cacheFacade.get(key, false);  
    }
    catch (ConditionCacheException ex) {
      // A DB inconsistency wrapped by the cache is unwrapped so callers see the declared checked
      // exception; any other cache failure propagates unchanged.
      if (ex.getNestedException() instanceof ConditionInconsistentDBException)
        throw(ConditionInconsistentDBException)ex.getNestedException();
      else
        throw ex;
    }

    return conditionGroupContext;
  }

}
