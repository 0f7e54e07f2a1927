/*
 * Builds the condition-table objects that the cache asks for, choosing what to build from the
 * object-type code in the key. Keys follow the layout the object managers create: builder id,
 * usage, object type, application, then one argument. That argument is a table name part, a
 * language or a table header (varnumh). A table lookup reads the table record from the DAO,
 * resolves each key and data field name against the application field catalogue of the usage's
 * customizing engine, and then adds the usage's fields. A varnumh lookup returns only a table name
 * part, which ConditionTableObjectManager then uses for a second lookup by name.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.customizing.IUsage;
import com.sap.spe.condmgnt.customizing.IUsageField;
import com.sap.spe.condmgnt.customizing.bo.ConditionTable;
import com.sap.spe.condmgnt.customizing.bo.TableField;
import com.sap.spe.condmgnt.customizing.dao.ConditionTableDAO;
import com.sap.spe.condmgnt.customizing.to.ConditionTableTO;

import java.util.Iterator;
import java.util.Map;

/**
 * Cache builder for condition tables.
 */
public class ConditionTableBuilder extends BuilderAdapter {
    
    /**
     * Codes matched against keys[2]; "CT" and "DE" are also used by ConditionTypeBuilder, so the
     * keys of the two builders differ only through the builder id in keys[0].
     */
    protected static final String BUILDER_ID = "TB";
    protected static final String CONDITION_TABLE = "CT";
    protected static final String CONDITION_TABLE_VARNUMH = "VA";
    protected static final String DESCRIPTION = "DE";    
    
	public Object create(String[] keys) {
        String   usage        = keys[1];
        String   objectType   = keys[2];
        String   application  = keys[3];
        
        ConditionTableDAO dao = (ConditionTableDAO) DAOManager.get().getDAO(usage, this);
        Object object = null;
        
        // An object type that matches none of the three codes leaves object null, so the caller
        // receives null.
        if (objectType.equals(CONDITION_TABLE)) {
            object = createConditionTable(dao, application, usage, keys[4]);
        } 
        
        else if (objectType.equals(DESCRIPTION)) {
            object = createDescription(dao, application, usage, keys[4]);
        }  
        
        else if (objectType.equals(CONDITION_TABLE_VARNUMH)) {
            object = getConditionTable(dao, application, usage, keys[4]);
        }          
     
        return object;
    }

    private ConditionTable createConditionTable(ConditionTableDAO dao, String application, String usage, String tableNamePart) {
        
        ConditionTableTO conditionTableTO = dao.getConditionTable(application, usage, tableNamePart);
        IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);
        
        if (conditionTableTO != null) {

            // Both arrays are sized from the transfer object's lists and filled in list order, so
            // field positions follow the order the DAO returned.
            ITableField[] keys = new ITableField[conditionTableTO.variableKeyFields.size()];
            int i = 0;
            for (Iterator iterator = conditionTableTO.variableKeyFields.iterator(); iterator.hasNext();) {
                String fieldName = (String)iterator.next();
                keys[i] = createTableField(customizingEngine, application, fieldName, true);
                // If one key field is missing from the application's field catalogue, the whole
                // table is null rather than a table with a gap; data fields below follow the same
                // rule.
                if (keys[i] == null) { return null; }
                i++;
            }
            
            ITableField[] data = new ITableField[conditionTableTO.variableDataFields.size()];
            i=0;
            for (Iterator iterator = conditionTableTO.variableDataFields.iterator(); iterator.hasNext();) {
                String fieldName = (String)iterator.next();
                data[i] = createTableField(customizingEngine, application, fieldName, false); // last argument: is variable key field
                if (data[i] == null) { return null; }
                i++;
            }
            
            // Each table carries the complete field list of its usage, taken from the same engine
            // that resolved the table fields.
            IUsage usageObejct = customizingEngine.getUsage(usage);
            IUsageField[] usageFields = usageObejct.getFields();
            
            return new ConditionTable(conditionTableTO, keys, data, usageFields);
        }
        
        return null;
    }
    
    private Map createDescription(ConditionTableDAO dao, String application, String usage, String language) {
        return dao.getDescriptions(application, usage, language);
    }    

    /**
     * Yields only the table name part for the header; ConditionTableObjectManager treats a null
     * result as no table found.
     */
    private String getConditionTable(ConditionTableDAO dao, String application, String usage, String varnumh) {
        return dao.getConditionTableName(application, varnumh);
    }
    
    /**
     * Wraps a catalogue field together with its key or data role; returns null when the
     * application has no field of that name, which createConditionTable treats as failure.
     */
    private ITableField createTableField(IConditionCustomizingEngine customizingEngine, String application, String name, boolean varKeyField) {
        
        IApplicationField field = customizingEngine.getApplicationField(application, name);
        if (field != null) {
            return new TableField(field, varKeyField);
        }
        
        return null;
        
    }

}
