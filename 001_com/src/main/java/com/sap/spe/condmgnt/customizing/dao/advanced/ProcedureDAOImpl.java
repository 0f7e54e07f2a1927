/*
 * Reads procedure data for the current user's client: the procedure names of an application and
 * usage, one procedure with its steps, and language-dependent procedure descriptions. Each public
 * method fetches the client from the runtime user information on every call and puts it in its
 * filter pairs, so results depend on the user the runtime reports. Every method issues a single
 * db_read_table on its own table, described by a nested class, and copies the cursor rows into a
 * plain collection. No state is kept between calls.
 */
package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.ProcedureDAO;
import com.sap.spe.condmgnt.customizing.to.ProcedureTO;
import com.sap.spe.condmgnt.customizing.to.StepTO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the PC procedure to read from the repository.
 */
public class ProcedureDAOImpl implements ProcedureDAO {

    /**
     * @see ProcedureDAO#getAllProcedureNames(String,String)
     */
    public String[] getAllProcedureNames(String application, String usage) {
        // Read on each call rather than cached, so the client always matches the user information
        // current at call time.
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();

        // The client pair sits next to application and usage, so procedures are read per client as
        // well as per application and usage.
        sys_query_pair[] queryPair = new sys_query_pair[3];
        queryPair[0] = new sys_query_pair(DbProcedure.TABLE.getColumnName(DbProcedure.CLIENT),
            client);
        queryPair[1] = new sys_query_pair(
            DbProcedure.TABLE.getColumnName(DbProcedure.APPLICATION), application);
        queryPair[2] = new sys_query_pair(
            DbProcedure.TABLE.getColumnName(DbProcedure.USAGE), usage);

        String[] projection = new String[]{DbProcedure.TABLE.getColumnName(DbProcedure.PROCEDURE)};

        res results =
            db.getDb().db_read_table(DbProcedure.TABLE.getTableName(), queryPair, projection);

        // Rows are collected into a list first because their count is known only after the cursor
        // has been walked.
        List names = new ArrayList();
        if (!res.db_empty_results_p(results)) {
            while (!results.db_eof_p()) {
                names.add(results.db_get_row_element_string(0));
                results.db_next_row_p();
            }
            results.db_finish();
        }
        // The array is sized exactly to the list, so toArray fills this array in place. A read
        // without rows gives a zero-length array, not null.
        String[] nameArray = new String[names.size()];
        names.toArray(nameArray);
        return nameArray;
    }

    /**
     * @see ProcedureDAO#getProcedure(String, String, String)
     */
    public ProcedureTO getProcedure(String application, String usage, String name) {
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();

        // The procedure name is matched against the step table's STEP column, so the rows read are
        // the steps stored under that name for the client, application and usage.
        sys_query_pair[] queryPair = new sys_query_pair[4];
        queryPair[0] = new sys_query_pair(DbStep.TABLE.getColumnName(DbStep.CLIENT), client);
        queryPair[1] = new sys_query_pair(DbStep.TABLE.getColumnName(DbStep.APPLICATION),
            application);
        queryPair[2] = new sys_query_pair(DbStep.TABLE.getColumnName(DbStep.USAGE), usage);
        queryPair[3] = new sys_query_pair(DbStep.TABLE.getColumnName(DbStep.STEP), name);

        String[] projection = new String[]{
            DbStep.TABLE.getColumnName(DbStep.STEP_NUMBER),
            DbStep.TABLE.getColumnName(DbStep.COUNTER),
            DbStep.TABLE.getColumnName(DbStep.CONDITION_TYPE),
            DbStep.TABLE.getColumnName(DbStep.REQUIREMENT_NUMBER)};

        // Sorting by step number puts the steps in ascending step order. The counter is not a sort
        // column, so this call sets no order among rows that share a step number.
        String[] sortProjection = new String[]{DbStep.TABLE.getColumnName(DbStep.STEP_NUMBER)};

        res results =
            db.getDb().db_read_table(DbStep.TABLE.getTableName(), queryPair, projection,
                sortProjection);
        // Stays null when no step rows match, so callers get null, not an empty procedure, for an
        // unknown name.
        ProcedureTO procedure = null;
        if (!res.db_empty_results_p(results)) {
            procedure = new ProcedureTO();
            procedure.application = application;
            procedure.usage = usage;
            procedure.name = name;
            // Ten is only the initial capacity; the list grows past it.
            procedure.steps = new ArrayList(10);

            while (!results.db_eof_p()) {
                StepTO step = new StepTO();

                // Step number, counter and requirement number are read as decimals and narrowed to
                // int with intValue.
                step.stepNumber = results.db_get_row_element_decimal(0).intValue();
                step.counter = results.db_get_row_element_decimal(1).intValue();
                step.conditionType = results.db_get_row_element_string_nulls(2);
                step.requirementNumber = results.db_get_row_element_decimal(3).intValue();
                procedure.steps.add(step);
                results.db_next_row_p();
            }
            results.db_finish();
        }
        return procedure;
    }

    /**
     * @see ProcedureDAO#getDescriptions(String, String, String)
     */
    public Map getDescriptions(String application, String usage, String languageKey) {
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();

        sys_query_pair[] queryPair = new sys_query_pair[4];
        queryPair[0] = new sys_query_pair(
            DbProcedureDescription.TABLE.getColumnName(DbProcedureDescription.CLIENT), client);
        queryPair[1] = new sys_query_pair(
            DbProcedureDescription.TABLE.getColumnName(DbProcedureDescription.APPLICATION),
            application);
        queryPair[2] = new sys_query_pair(
            DbProcedureDescription.TABLE.getColumnName(DbProcedureDescription.USAGE), usage);
        // The language key limits descriptions to one language within the client, application and
        // usage.
        queryPair[3] = new sys_query_pair(
            DbProcedureDescription.TABLE.getColumnName(DbProcedureDescription.LANGUAGE_KEY),
            languageKey);

        String[] projection = new String[]{
            DbProcedureDescription.TABLE.getColumnName(DbProcedureDescription.PROCEDURE),
            DbProcedureDescription.TABLE.getColumnName(DbProcedureDescription.DESCRIPTION)};

        res results =
            db.getDb().db_read_table(
                DbProcedureDescription.TABLE.getTableName(),
                queryPair,
                projection);

        // Keyed by procedure name. If two rows carry the same name, the row read later replaces
        // the earlier description.
        Map descriptions = new HashMap();
        if (!res.db_empty_results_p(results)) {
            while (!results.db_eof_p()) {
                descriptions.put(
                    results.db_get_row_element_string(0),
                    results.db_get_row_element_string(1));
                results.db_next_row_p();
            }
            results.db_finish();
        }
        return descriptions;
    }

    /**
     * Database description for procedure table names.
     */
    static class DbProcedure {
        /**
         * The column constants are logical names that TABLE.getColumnName turns into the names
         * passed to db_read_table.
         */
        static final String TABLE_NAME = "tableProcedure";

        static final String CLIENT = "client";

        static final String APPLICATION = "application";

        static final String USAGE = "usage";

        static final String PROCEDURE = "procedure";

        /**
         * Resolved once when this nested class initialises.
         */
        static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
    }

    /**
     * Database description for procedure descriptions.
     */
    static class DbProcedureDescription {
        /**
         * getDescriptions filters this table by client, application, usage and language key.
         */
        static final String TABLE_NAME = "procedureDescription";

        static final String CLIENT = "client";

        static final String LANGUAGE_KEY = "languageKey";

        static final String USAGE = "usage";

        static final String APPLICATION = "application";

        static final String PROCEDURE = "procedure";

        static final String DESCRIPTION = "description";

        /**
         * Resolved once when this nested class initialises.
         */
        static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
    }

    /**
     * Database description for step table names.
     */
    static class DbStep {

        /**
         * getProcedure filters this table by client, application, usage and STEP, and sorts it by
         * STEP_NUMBER.
         */
        static final String TABLE_NAME = "tableStep";

        static final String CLIENT = "client";

        static final String APPLICATION = "application";

        static final String USAGE = "usage";

        static final String STEP = "step";

        static final String STEP_NUMBER = "stepNumber";

        static final String COUNTER = "counter";

        static final String CONDITION_TYPE = "conditionType";

        static final String REQUIREMENT_NUMBER = "requirementNumber";

        static final com.sap.spe.base.database.Table TABLE = ConditionDatabases.DATABASE
            .getTable(TABLE_NAME);
    }
}
