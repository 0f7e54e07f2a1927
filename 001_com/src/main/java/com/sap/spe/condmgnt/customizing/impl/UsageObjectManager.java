/*
 * Reads usage objects and usage descriptions for one usage's cache scope. createUsage and
 * createAllUsages share one cached map from usage name to usage object, built by UsageBuilder for
 * ALL_USAGES. Descriptions come from a separate map that is cached per user language.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.IUsage;
import com.sap.spe.condmgnt.customizing.bo.Usage;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Map;

/**
 * Provides access to business objects from the customizing scope 
 * for one condition usage
 */
public class UsageObjectManager extends ConditionObjectManager {

  public UsageObjectManager(String usage) {
    super(usage);
  }

  public IUsage createUsage(String usageName) {
    String key = Key.create(UsageBuilder.BUILDER_ID, usage, UsageBuilder.ALL_USAGES);
    Map usageMap = (Map) cacheFacade.get(key, false);

    // Returns null for a name that is not in the map.
    return (IUsage) usageMap.get(usageName);
  }

  public IUsage[] createAllUsages() {
    String key = Key.create(UsageBuilder.BUILDER_ID, usage, UsageBuilder.ALL_USAGES);
    Map usageMap = (Map) cacheFacade.get(key, false);

    // The array is sized to the map, so toArray fills it in place; because it is a Usage[], every
    // map value must be a Usage.
    IUsage[] usages = new Usage[usageMap.size()];
    return (IUsage[]) usageMap.values().toArray(usages);
  }

  public String createUsageDescription(String name) {
    // The language of the current user's locale selects which cached description map is read.
    String language = RuntimeInformation.getInstance().
      getUserInfo().getLocaleSettings().getLanguage();

    String key = Key.create(UsageBuilder.BUILDER_ID,
      usage,
      UsageBuilder.DESCRIPTIONS,
      language);
    Map descriptions = (Map) cacheFacade.get(key, false);

    // Returns null when the name has no description in that language.
    return (String) descriptions.get(name);
  }
}
