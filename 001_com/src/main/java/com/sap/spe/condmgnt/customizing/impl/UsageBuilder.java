package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.customizing.IUsage;
import com.sap.spe.condmgnt.customizing.bo.Usage;
import com.sap.spe.condmgnt.customizing.dao.UsageDAO;
import com.sap.spe.condmgnt.customizing.to.UsageTO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The usage builder
 */
public class UsageBuilder extends BuilderAdapter {

  /** builder id */
  protected static final String BUILDER_ID = "US";

  /** list of all usages */
  protected static final String ALL_USAGES = "AL";

  /** list of usage descriptions */
  protected static final String DESCRIPTIONS = "DE";

  /** factory method */
  @Override
  public Object create(String[] key) {
    // key[0] = builder ID
    // key[1] = usage ID
    // key[2] = object type (ALL_USAGES or DESCRIPTIONS)
    // key[3] = language (DESCRIPTIONS)

    String usage = key[1];
    // key[3] is read only for DESCRIPTIONS, so an ALL_USAGES key may have three elements.
    String objectType = key[2];

    UsageDAO usageDAO = (UsageDAO) DAOManager.get().getDAO(usage, this);

    Object object = null;
    if (objectType.equals(ALL_USAGES))
      object = getUsages(usage);
    else if (objectType.equals(DESCRIPTIONS))
      object = usageDAO.getDescriptions(key[3]);

    return object;
  }

  /** get usages */
  protected Map getUsages(String usage) {
    UsageDAO usageDAO = (UsageDAO) DAOManager.get().getDAO(usage, this);
    List usageTOs = usageDAO.getUsages();
    Map usages = new HashMap(usageTOs.size());
    Map usageTOMap = new HashMap(usageTOs.size());
    Iterator iter = usageTOs.iterator();
    while (iter.hasNext()) {
      UsageTO usageTO = (UsageTO) iter.next();
      // Keyed by name so that a later duplicate name replaces an earlier one and super usages can
      // be found by name below.
      usageTOMap.put(usageTO.name, usageTO);
    }

    Iterator mapIter = usageTOMap.values().iterator();
    while (mapIter.hasNext()) {
      UsageTO usageTO = (UsageTO) mapIter.next();
      // Inherited fields are resolved before the Usage business object is built from the transfer
      // object.
      usageTO.scaleDefFields = getScaleDefFields(usageTOMap, usageTO.name);
      usageTO.scaleLevelFields = getScaleLevelFields(usageTOMap, usageTO.name);
      IUsage usageBO = new Usage(usageTO);
      usages.put(usageBO.getName(), usageBO);
    }

    return usages;
  }

  /** get scale def fields */
  private List getScaleDefFields(Map usageTOMap, String usage) {
    UsageDAO usageDAO = (UsageDAO) DAOManager.get().getDAO(usage, this);
    List scaleDefFields = usageDAO.getScaleDefFields(usage);

    UsageTO usageTO = (UsageTO) usageTOMap.get(usage);
    if (usageTO != null && usageTO.superUsage != null) {
      // Recurses up the super-usage chain; fields of this usage come first, then those of each
      // ancestor. A cyclic superUsage chain would never end.
      List superUsageFields = getScaleDefFields(usageTOMap, usageTO.superUsage);
      // Appends into the list the DAO returned, so that list is modified in place.
      scaleDefFields.addAll(superUsageFields);
    }

    return scaleDefFields;
  }

  /** get scale level fields */
  private Map getScaleLevelFields(Map usageTOMap, String usage) {
    UsageDAO usageDAO = (UsageDAO) DAOManager.get().getDAO(usage, this);
    Map scaleLevelFields = usageDAO.getScaleLevelFields(usage);
    
    UsageTO usageTO = (UsageTO) usageTOMap.get(usage);
    if (usageTO != null && usageTO.superUsage != null) {
      Map superUsageFields = getScaleLevelFields(usageTOMap, usageTO.superUsage);
      // The own fields are put after the super usage's fields, so an own entry overrides a super
      // usage's entry with the same key.
      Map mergedFields = new HashMap(superUsageFields);
      mergedFields.putAll(scaleLevelFields);
      scaleLevelFields = mergedFields;
    }

    return scaleLevelFields;
  }
}
