/*
 * Reads the ordered steps of one exclusion procedure from the pricing database and returns them as
 * a transfer object, or null when no row matches. The query is scoped to the client taken from the
 * current runtime user, plus the given application and procedure name. It reads four projected
 * columns per row by position. Rows are sorted by the key columns and then by sequential number,
 * so the step list comes back in step order. A private nested holder turns logical column ids into
 * physical column names through the pricing table descriptor.
 */
package com.sap.spe.pricing.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.pricing.customizing.dao.ExclusionProcedureDAO;
import com.sap.spe.pricing.customizing.dao.PricingDatabase;
import com.sap.spe.pricing.customizing.to.ExclusionProcedureTO;
import com.sap.spe.pricing.customizing.to.ExclusionStepTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;

public class ExclusionProcedureDAOImpl implements ExclusionProcedureDAO {

    @Override
    public ExclusionProcedureTO getExclusionProcedure(String application, String name) {
        // The order of this projection fixes the row positions 0 to 3 read in the loop below, so
        // adding or moving a column here means changing the matching getter index.
        String[] projection = new String[] {
            DbExclusionProcedure.TABLE.getColumnName(DbExclusionProcedure.EXCLUSION_SEQUENTIAL_NUMBER),
            DbExclusionProcedure.TABLE.getColumnName(DbExclusionProcedure.EXCLUSION_PROCEDURE),
            DbExclusionProcedure.TABLE.getColumnName(DbExclusionProcedure.EXCLUSION_GROUP_1),
            DbExclusionProcedure.TABLE.getColumnName(DbExclusionProcedure.EXCLUSION_GROUP_2),
        };

        // The client is not a parameter; it comes from the runtime user info, so each lookup is
        // limited to the caller's session client.
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        sys_query_pair[] queryPair = new sys_query_pair[] {
            new sys_query_pair(DbExclusionProcedure.TABLE.getColumnName(DbExclusionProcedure.CLIENT), client),
            new sys_query_pair(DbExclusionProcedure.TABLE.getColumnName(DbExclusionProcedure.APPLICATION), application),
            new sys_query_pair(DbExclusionProcedure.TABLE.getColumnName(DbExclusionProcedure.PROCEDURE), name),
        }; 
        
        // Client, application and procedure are already fixed by the filter, so the sequential
        // number is what actually orders the rows, and steps are appended in ascending counter
        // order.
        String[] sorting = new String[] {
            DbExclusionProcedure.TABLE.getColumnName(DbExclusionProcedure.CLIENT),
            DbExclusionProcedure.TABLE.getColumnName(DbExclusionProcedure.APPLICATION),
            DbExclusionProcedure.TABLE.getColumnName(DbExclusionProcedure.PROCEDURE),
            DbExclusionProcedure.TABLE.getColumnName(DbExclusionProcedure.EXCLUSION_SEQUENTIAL_NUMBER),
        }; 

        res resultSet = db.getDb().db_read_table(DbExclusionProcedure.TABLE.getTableName(), queryPair, projection, sorting);
        ExclusionProcedureTO exclusionProcedure = null;
        // When nothing matches, the method returns null rather than a procedure with an empty step
        // list, and callers have to handle that.
        if (!res.db_empty_results_p(resultSet)) {
            exclusionProcedure = new ExclusionProcedureTO();
            exclusionProcedure.application = application;
            exclusionProcedure.name = name;
            // The capacity of 5 is only an initial sizing hint; the list grows if the procedure
            // has more steps.
            exclusionProcedure.exclusionSteps = new ArrayList(5);
            while (!resultSet.db_eof_p()) {
                ExclusionStepTO step = new ExclusionStepTO();
                // The sequential number comes back as a decimal and is cut to an int with
                // intValue, so any fractional part is dropped.
                step.counter = resultSet.db_get_row_element_decimal(0).intValue();
                step.exlusionType = resultSet.db_get_row_element_char(1);
                // Both group columns are read with the _nulls string getter, unlike the counter
                // and type columns above.
                step.exclusionGroup1 = resultSet.db_get_row_element_string_nulls(2);
                step.exclusionGroup2 = resultSet.db_get_row_element_string_nulls(3);
                exclusionProcedure.exclusionSteps.add(step);
                // Moving to the next row after adding the step is what lets the loop reach end of
                // data.
                resultSet.db_next_row_p();
            }
            // The result set is finished once every row has been turned into a step.
            resultSet.db_finish();
        }
        return exclusionProcedure;
    }

    
    /**
     * Holds the logical column ids of the exclusion procedure table; TABLE is looked up from the
     * pricing database once, when this class is first used.
     */
    private static class DbExclusionProcedure {
        static final String TABLE_ID = "exclusionProcedure";
        static final String CLIENT = "client";
        static final String APPLICATION = "application";
        static final String PROCEDURE = "procedure";
        static final String EXCLUSION_SEQUENTIAL_NUMBER = "exclusionSequentialNumber";
        static final String EXCLUSION_PROCEDURE = "exclusionProcedure";
        static final String EXCLUSION_GROUP_1 = "exclusionGroup1";
        static final String EXCLUSION_GROUP_2 = "exclusionGroup2";
        static final Table TABLE = PricingDatabase.DATABASE.getTable(TABLE_ID);
    }
}
