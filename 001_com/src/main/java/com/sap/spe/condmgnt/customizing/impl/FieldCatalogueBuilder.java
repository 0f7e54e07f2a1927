/*
 * Builds field catalogues for the cache: usage fields, condition-technique fields and application
 * fields, the last either as an array or as a name-keyed map. keys[1] holds the usage, keys[2] the
 * object-type code and, for application catalogues, keys[3] the application. Each branch reads
 * transfer objects from the usage's FieldCatalogueDAO and wraps each one in its business object.
 * Usage fields also take in the fields of each superordinate usage, walking up the chain through
 * the customizing engine.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.IConditionTechniqueField;
import com.sap.spe.condmgnt.customizing.IUsage;
import com.sap.spe.condmgnt.customizing.IUsageField;
import com.sap.spe.condmgnt.customizing.bo.ApplicationField;
import com.sap.spe.condmgnt.customizing.bo.ConditionTechniqueField;
import com.sap.spe.condmgnt.customizing.bo.UsageField;
import com.sap.spe.condmgnt.customizing.dao.FieldCatalogueDAO;
import com.sap.spe.condmgnt.customizing.to.ApplicationFieldTO;
import com.sap.spe.condmgnt.customizing.to.ConditionTechniqueFieldTO;
import com.sap.spe.condmgnt.customizing.to.UsageFieldTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FieldCatalogueBuilder extends BuilderAdapter {

    /**
     * Codes matched against keys[2]; an unmatched code makes create return null.
     */
    protected static final String BUILDER_ID = "FC";
    protected static final String USAGE_FIELDS = "UF";
    protected static final String CONDITION_FIELDS = "CF";
    protected static final String APPLICATION_FIELDS = "AF";
    protected static final String APPLICATION_FIELD_MAP = "AM";

    public Object create(String[] keys) {

        String usage = keys[1];
        String objectType = keys[2];

        Object object = null;

        if (objectType.equals(USAGE_FIELDS)) {
            object = createUsageFields(usage);

        } else if (objectType.equals(CONDITION_FIELDS)) {
            object = createConditionTechniqueFields(usage);

        } else if (objectType.equals(APPLICATION_FIELDS)) {
            object = createApplicationFields(keys[3], usage);

        } else if (objectType.equals(APPLICATION_FIELD_MAP)) {
            object = createApplicationFieldsAsMap(keys[3], usage);
        }

        return object;
    }

    /**
     * The result keeps the order from createUsageFieldTOs: the usage's own fields first, then
     * those of each higher usage in turn.
     */
    private IUsageField[] createUsageFields(String usage) {

        List usageFieldTOs = createUsageFieldTOs(usage);
        List usageFields = new ArrayList(usageFieldTOs.size());

        for (Iterator iter = usageFieldTOs.iterator(); iter.hasNext();) {
            UsageFieldTO usageFieldTO = (UsageFieldTO) iter.next();
            UsageField usageField = new UsageField(usageFieldTO);
            usageFields.add(usageField);
        }

        UsageField[] fieldsArray = new UsageField[usageFields.size()];
        usageFields.toArray(fieldsArray);

        return fieldsArray;
    }

    /**
     * Recurses up the superordinate chain until a usage has no superordinate. For usage A with
     * superordinate B, where B has none, the result is A's fields followed by B's. The list
     * returned by the DAO is extended in place, and duplicate names are kept, so a field defined
     * at both levels appears twice.
     */
    private List createUsageFieldTOs(String usageParam) {
        //the list of fields to be read and processed further
        FieldCatalogueDAO fcDAO = (FieldCatalogueDAO)DAOManager.get().getDAO(usageParam, this);
        List fieldTOs = fcDAO.getUsageFields(usageParam);

        IUsage usageObj = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usageParam).getUsage(usageParam);
        if (usageObj.getSuperordinateUsage() != null) {
            List superordinateFieldCatalogue = createUsageFieldTOs(usageObj.getSuperordinateUsage().getName());
            fieldTOs.addAll(superordinateFieldCatalogue);
        }
        return fieldTOs;
    }
    
	/**
	 * Conversion only: one ConditionTechniqueField per transfer object, in the DAO's order, with
	 * no superordinate merge.
	 */
	private IConditionTechniqueField[] createConditionTechniqueFields(String usage) {

		List conditionTechniqueFieldsTOs = createConditionTechniqueFieldsTOs(usage);
		List conditionTechniqueFields = new ArrayList(conditionTechniqueFieldsTOs.size());
		
		for (Iterator iter = conditionTechniqueFieldsTOs.iterator(); iter.hasNext();) {
			ConditionTechniqueFieldTO conditionTechniqueFieldTO = (ConditionTechniqueFieldTO) iter.next();					
			ConditionTechniqueField conditionTechniqueField = new ConditionTechniqueField(conditionTechniqueFieldTO);
			conditionTechniqueFields.add(conditionTechniqueField);
		}
		
		ConditionTechniqueField[] fieldsArray = new ConditionTechniqueField[conditionTechniqueFields.size()];
		conditionTechniqueFields.toArray(fieldsArray);  
		
		return fieldsArray;
	} 
	
	/**
	 * The usage only selects the DAO; the DAO call itself takes neither usage nor application.
	 */
	private List createConditionTechniqueFieldsTOs(String usage) {
		FieldCatalogueDAO fcDAO = (FieldCatalogueDAO)DAOManager.get().getDAO(usage, this);		
		return fcDAO.getConditionTechniqueFields();	
	}
        
    /**
     * Built from the map, so there is one field per distinct name, in HashMap iteration order
     * rather than the DAO's order.
     */
    private IApplicationField[] createApplicationFields(String application, String usage) {

        Map fieldCatalogue = createApplicationFieldsAsMap(application, usage);
        ApplicationField[] fieldsArray = new ApplicationField[fieldCatalogue.size()];
        fieldCatalogue.values().toArray(fieldsArray);
        
        return fieldsArray;
    }

	private Map createApplicationFieldsAsMap(String application, String usage) {
		
		FieldCatalogueDAO fcDAO = (FieldCatalogueDAO)DAOManager.get().getDAO(usage, this);		
		List fields = fcDAO.getApplicationFields(application);

		// Keyed by field name; when two transfer objects share a name, the later one replaces the
		// earlier.
		Map fieldCatalogue = new HashMap(fields.size());
			
		for (Iterator iter = fields.iterator(); iter.hasNext();) {
			ApplicationFieldTO fieldTO = (ApplicationFieldTO) iter.next();					
			fieldCatalogue.put(fieldTO.name, new ApplicationField(fieldTO));
		}
            
		return fieldCatalogue;	
	}
}
