package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Map;

/**
 * Applies caching techniques to the bulk creation of condition architecture objects.
 */
public class ConditionTableObjectManager extends ConditionObjectManager {

    /**
     * Constructor.
     *
     * @param usage The usage
     */
	public ConditionTableObjectManager(String usage) {
		super(usage);
	}

    /**
     * Gets a condition table by it's name part.
     *
     *
     * @param  application Name of application
     * @param  tableNamePart Name part of condition table, used to uniquely
     *                       identify a ccondition table for the runtime
     *                       generation of a condition table name
     *
     * @return Condition table
     */
    public IConditionTable getConditionTableByName(String application, String tableNamePart) {
        // The key parts are builder id, usage, type, application and name part. Their order must
        // match the indexes read in ConditionTableBuilder.create.
        String key = Key.create(ConditionTableBuilder.BUILDER_ID, usage, ConditionTableBuilder.CONDITION_TABLE, application, tableNamePart);
        // This may return null when the builder found no table or could not resolve a field.
        return (IConditionTable) cacheFacade.get(key, false);
    }

    /**
     * Gets a description of a condition table.
     *
     * @param conditionTable condition table
     *
     * @return Description of a condition table.
     */
    public String getConditionTableDescription(IConditionTable conditionTable) {
        // Descriptions are cached per application and user language, so one map serves all tables
        // of that application.
        String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();
        String key = Key.create(ConditionTableBuilder.BUILDER_ID, usage, ConditionTableBuilder.DESCRIPTION, 
                                conditionTable.getApplication(), language);
        // The map comes from the DAO. If it is null, the next line throws NullPointerException.
        Map descriptions = (Map) cacheFacade.get(key, false);
        // Returns null when no description exists for this name part.
        return (String)descriptions.get(conditionTable.getNamePart());
    }

    /**
     * Gets a condition table by the table header of the condition records.
     *
     *
     * @param  application  Name of application
     * @param  varnumh      Table header for condition records of this table
     *
     * @return The condition table or <code>null</code> if No Table was found.
     */
    public IConditionTable getConditionTableByVarnumh(String application, String varnumh) {
        String key = Key.create(ConditionTableBuilder.BUILDER_ID, usage, ConditionTableBuilder.CONDITION_TABLE_VARNUMH, application, varnumh);
        // The cached value is a table name part, not a table. Null means no table carries this
        // header.
        String tableNamePart = (String) cacheFacade.get(key, false);
        if (tableNamePart != null) {
            return getConditionTableByName(application, tableNamePart);
        }
        return null;
    }

}
