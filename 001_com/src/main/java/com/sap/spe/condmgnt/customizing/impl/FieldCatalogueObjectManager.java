/*
 * Fetches field catalogues from the cache using keys that FieldCatalogueBuilder decodes, and finds
 * single fields in them. Single usage and condition-technique fields are found by linear search
 * over the cached array. A single application field comes from the cached name-keyed map.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.IConditionTechniqueField;
import com.sap.spe.condmgnt.customizing.IUsageField;

import java.util.Map;

public class FieldCatalogueObjectManager extends ConditionObjectManager {

	public FieldCatalogueObjectManager(String usage) {
		super(usage);
	}

	public IUsageField[] createUsageFields(String usageParam) {	
		String key = Key.create(FieldCatalogueBuilder.BUILDER_ID, usage, FieldCatalogueBuilder.USAGE_FIELDS, usageParam);
		return (IUsageField[]) cacheFacade.get(key, false);
	}
	
	/**
	 * Returns the first field whose name matches exactly, or null if none does. Superordinate
	 * fields are appended after the usage's own, so for a duplicate name the usage's own field is
	 * found first.
	 */
	public IUsageField createUsageField(String usageParam, String fieldName) {		
		IUsageField[] fields = createUsageFields(usageParam);	
		IUsageField field = null;
		for (int i = 0; i < fields.length; i++) {
			if (fieldName.equals(fields[i].getName())) {
				field = fields[i];
				break;
			}
		}
		return field;
	}
	
	public IConditionTechniqueField[] createConditionTechniqueFields(String usageParam) {	
		String key = Key.create(FieldCatalogueBuilder.BUILDER_ID, usage, FieldCatalogueBuilder.CONDITION_FIELDS, usageParam);
		return (IConditionTechniqueField[]) cacheFacade.get(key, false);
	}
	
	/**
	 * Same first-match linear search as createUsageField, over the condition-technique array.
	 */
	public IConditionTechniqueField createConditionTechniqueField(String usageParam, String fieldName) {
		IConditionTechniqueField[] fields = createConditionTechniqueFields(usageParam);	
		IConditionTechniqueField field = null;
		for (int i = 0; i < fields.length; i++) {
			if (fieldName.equals(fields[i].getName())) {
				field = fields[i];
				break;
			}
		}
		return field;
	}
    
    public IApplicationField[] createApplicationFields(String application) {
    	String key = Key.create(FieldCatalogueBuilder.BUILDER_ID, usage, FieldCatalogueBuilder.APPLICATION_FIELDS, application);
    	return (IApplicationField[]) cacheFacade.get(key, false);
    }
    
    public IApplicationField createApplicationField(String application, String fieldName) {		
        // Uses the map form rather than the array, so the lookup is by key; the result is null if
        // the application has no field of that name.
        String key = Key.create(FieldCatalogueBuilder.BUILDER_ID, usage, FieldCatalogueBuilder.APPLICATION_FIELD_MAP, application);
		Map fields = (Map) cacheFacade.get(key, false);
		return (IApplicationField)fields.get(fieldName);
	}
}
