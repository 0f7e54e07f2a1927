/*
 * Serves condition types, lists of their names and their descriptions from the cache, building
 * keys that ConditionTypeBuilder decodes. A missing condition type reaches the caller again as the
 * checked ConditionInconsistentDBException, after the builder has wrapped it for the cache.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Map;

public class ConditionTypeObjectManager extends ConditionObjectManager {
    

	public ConditionTypeObjectManager(String usage) {
		super(usage);
	}
    

    public IConditionType createConditionType(String application, String conditionTypeName) 
    throws ConditionInconsistentDBException {
    
        String key = Key.create(ConditionTypeBuilder.BUILDER_ID, usage, ConditionTypeBuilder.CONDITION_TYPE, application, conditionTypeName);        

        try {
            return (IConditionType) cacheFacade.get(key, false);
        }

        catch (ConditionCacheException ex) {
            // Any other cache failure, including one with a different nested cause, is rethrown
            // unchanged.
            if (ex.getNestedException() instanceof ConditionInconsistentDBException) {
                throw (ConditionInconsistentDBException) ex.getNestedException();
            }
            else {
                throw ex;
            }
        }
    }
    
    
    private String[] createAllConditionTypeNames(String application) {
        String key = Key.create(ConditionTypeBuilder.BUILDER_ID, usage, ConditionTypeBuilder.CONDITION_TYPE_NAMES, application);
        return (String[]) cacheFacade.get(key, false);
    }

    public IConditionType[] getAllConditionTypes(String application)
    throws ConditionInconsistentDBException {
    	
		String[] names = createAllConditionTypeNames(application);
		
		// Makes one cache lookup per name, in the order of the cached name list; one inconsistent
		// type aborts the whole call with its exception.
		IConditionType conditions[] = new IConditionType[names.length];
		for (int i = 0; i < conditions.length; i++) {
			conditions[i] = createConditionType(application, names[i]);			
		}

		return conditions;
    }
    
    public String getDescription(String application, String conditionTypeName) {
        // Descriptions are cached as one map per application and current user language; the result
        // is null when the map has no entry for the name.
        String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();
        String key = Key.create(ConditionTypeBuilder.BUILDER_ID, usage, ConditionTypeBuilder.DESCRIPTIONS, application, language);
        Map descriptions = (Map)cacheFacade.get(key, false);
        return (String)descriptions.get(conditionTypeName);
    }
}
