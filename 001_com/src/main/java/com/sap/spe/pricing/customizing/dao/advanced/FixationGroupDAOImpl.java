/*
 * Loads the entries of one fixation group for the current client and the given application. Each
 * entry holds a condition type name and a rate fixation code. The method returns null when no
 * entry row matches. Unlike the exclusion lookup, the read asks for no sort order, so entries keep
 * the order the database returns. Nested holders map logical column ids to physical names of the
 * pricing tables, and only the entry table is queried.
 */
package com.sap.spe.pricing.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.pricing.customizing.dao.FixationGroupDAO;
import com.sap.spe.pricing.customizing.dao.PricingDatabase;
import com.sap.spe.pricing.customizing.to.FixationGroupEntryTO;
import com.sap.spe.pricing.customizing.to.FixationGroupTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;

public class FixationGroupDAOImpl implements FixationGroupDAO {

    @Override
    public FixationGroupTO getFixationGroup(String application, String name) {
        // Positions 0 and 1 read in the loop follow this projection order: condition type first,
        // then fix rate.
        String[] projection = new String[] {
            DbFixationGroupEntry.TABLE.getColumnName(DbFixationGroupEntry.CONDITION_TYPE),
            DbFixationGroupEntry.TABLE.getColumnName(DbFixationGroupEntry.FIX_RATE),
        };

        // The client comes from the runtime user info, so the fixation group name is looked up
        // only within the current client.
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        sys_query_pair[] queryPair = new sys_query_pair[] {
            new sys_query_pair(DbFixationGroupEntry.TABLE.getColumnName(DbFixationGroupEntry.CLIENT), client),
            new sys_query_pair(DbFixationGroupEntry.TABLE.getColumnName(DbFixationGroupEntry.APPLICATION), application),
            new sys_query_pair(DbFixationGroupEntry.TABLE.getColumnName(DbFixationGroupEntry.FIXATION_GROUP), name),
        }; 
        
        // This is the three-argument read with no sorting columns, so entry order is whatever the
        // database delivers.
        res resultSet = db.getDb().db_read_table(DbFixationGroupEntry.TABLE.getTableName(), queryPair, projection);
        FixationGroupTO fixationGroup = null;
        // No matching row yields null, not a group with an empty entry list.
        if (!res.db_empty_results_p(resultSet)) {
            fixationGroup = new FixationGroupTO();
            fixationGroup.application = application;
            fixationGroup.name = name;
            fixationGroup.entries = new ArrayList(10);
            while (!resultSet.db_eof_p()) {
                FixationGroupEntryTO entry = new FixationGroupEntryTO();
                // The condition type is read with the no_nulls string getter, and the fix rate
                // column is read as a single char into fixationTypeForRate.
                entry.conditionType = resultSet.db_get_row_element_string_no_nulls(0);
                entry.fixationTypeForRate = resultSet.db_get_row_element_char(1);
                fixationGroup.entries.add(entry);
                // Advancing after each add is what moves the loop toward end of data.
                resultSet.db_next_row_p();
            }
            resultSet.db_finish();
        }
        return fixationGroup;
    }

    private static class DbFixationGroup {
        static final String TABLE_ID = "fixationGroup";
        static final String CLIENT = "client";
        static final String APPLICATION = "application";
        static final String FIXATION_GROUP = "fixationGroupName";
        static final Table TABLE = PricingDatabase.DATABASE.getTable(TABLE_ID);
    }

    /**
     * Holds the column ids of the entry table, one row per condition type in a group; TABLE is
     * resolved from the pricing database when the class is first used.
     */
    private static class DbFixationGroupEntry {
        static final String TABLE_ID = "fixationGroupEntry";
        static final String CLIENT = "client";
        static final String APPLICATION = "application";
        static final String FIXATION_GROUP = "fixationGroupName";
        static final String CONDITION_TYPE = "conditionTypeName";
        static final String FIX_RATE = "fixRate";
        static final Table TABLE = PricingDatabase.DATABASE.getTable(TABLE_ID);
    }
}
