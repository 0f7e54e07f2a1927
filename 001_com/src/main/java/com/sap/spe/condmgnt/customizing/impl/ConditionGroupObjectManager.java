/*
 * Gives access to the condition groups of one usage. getConditionGroups reads the whole array from
 * the cache, and the other methods call it and then scan that array for a group by name. Where a
 * group is missing, the name-based methods return null, false or an empty array instead of
 * throwing.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.IConditionGroup;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;

/**
 * <p>Title: ConditionGroupObjectManager</p>
 * <p>Description: With this ObjectManager you get for the current usage all defined condition groups</p>
 */
public class ConditionGroupObjectManager extends ConditionObjectManager {

  public ConditionGroupObjectManager(String usage) {
    super(usage);

  }

  /**
   * @return all condition groups as array
   * @throws ConditionInconsistentDBException
   */
  public IConditionGroup[] getConditionGroups() throws ConditionInconsistentDBException {
    IConditionGroup[] conditionGroup = null;

    try {
      // The key has the same two parts, builder id then usage, that ConditionGroupBuilder.create
      // expects in its keys array, from which it reads the usage at keys[1].
      String key = Key.create(ConditionGroupBuilder.BUILDER_ID,usage);
      conditionGroup = (IConditionGroup[])cacheFacade.get(key, false);  
    }
    catch (ConditionCacheException ex) {
      // A cache failure caused by inconsistent data is rethrown as the declared checked exception.
      // Any other ConditionCacheException propagates as is, which compiles only because it is
      // unchecked.
      if (ex.getNestedException() instanceof ConditionInconsistentDBException)
        throw(ConditionInconsistentDBException)ex.getNestedException();
      else
        throw ex;
    }

    return conditionGroup;
  }

  public IConditionGroup getConditionGroup(String conditionGroupName) throws ConditionInconsistentDBException {
    IConditionGroup[] condGroups = getConditionGroups();
    IConditionGroup conditionGroup = null;

    for (int i = 0; i < condGroups.length; ++i) {
      // The comparison is case-sensitive and stops at the first match. A null name throws
      // NullPointerException as soon as the array has an element.
      if (conditionGroupName.equals(condGroups[i].getName())){
        conditionGroup = condGroups[i];
        break;
      }
    }

    return conditionGroup;
  }

  public boolean IsAllowed(String groupName, IConditionTable table, IConditionType type) throws ConditionInconsistentDBException {
    // A null group name counts as allowed. Otherwise the result is true exactly when a group of
    // that name exists.
    if (groupName == null) return true;
    IConditionGroup conditionGroup = getConditionGroup(groupName);
    if (conditionGroup != null) return true;
    else return false;
  }

  public IConditionType[] getAllowedTypes(String groupName, IConditionTable table) throws ConditionInconsistentDBException {
    IConditionGroup group = getConditionGroup(groupName);
    if (group == null) return new IConditionType[0];
    else return group.getAllowedTypes(table);
  }

  public IConditionType[] getAllowedTypes(String groupName)
      throws ConditionInconsistentDBException {
    IConditionGroup group = getConditionGroup(groupName);
    if (group == null)
      return new IConditionType[0];
    else
      return group.getAllowedTypes();
  }

  public ITableField[] getRelevantAttributes(String groupName)
      throws ConditionInconsistentDBException {
    // Each getConditionGroup call reads the cache and scans again, so here the group is looked up
    // twice.
    if (getConditionGroup(groupName) != null)
      return getConditionGroup(groupName).getRelevantAttributes();
    else
      return new ITableField[0];
  }

}
