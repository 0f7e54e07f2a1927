/*
 * Reads every row of the task table into a list of task objects. Each object holds the usage, the
 * application, the scale flag and the engine type. No filter pairs are passed, so the whole table
 * is returned on every call.
 */
package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.TaskDAO;
import com.sap.spe.condmgnt.customizing.to.TaskTO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the PC tasks to read in the repository.
 */
public class TaskDAOImpl implements TaskDAO {

    /**
     * @see com.sap.spe.condmgnt.customizing.dao.TaskDAO#getTasks()
     */
    public List getTasks() {
        // define the table fields to be read for empty search criteria
        String[] projection = new String[]{
            DbTask.TABLE.getColumnName(DbTask.USAGE),
            DbTask.TABLE.getColumnName(DbTask.APPLICATION),
            DbTask.TABLE.getColumnName(DbTask.SCALE_ADDITIONAL_DATA_EXISTS),
            DbTask.TABLE.getColumnName(DbTask.ENGINE_TYPE)};

        // read the table rows
        res results = db.getDb().db_read_table(DbTask.TABLE.getTableName(), null, projection);

        // read table into a list
        List tasks = new ArrayList();
        // When the read reports no results, the list stays empty and db_finish is never called.
        if (!res.db_empty_results_p(results)) {
            while (!results.db_eof_p()) {
                TaskTO task = new TaskTO();

                // Indexes follow the projection order above: usage 0, application 1, scale flag 2,
                // engine type 3.
                task.usage = results.db_get_row_element_string(0);
                task.application = results.db_get_row_element_string(1);
                task.scaleExists = results.db_get_row_element_boolChar(2);
                task.engineType = results.db_get_row_element_char(3);

                tasks.add(task);
                results.db_next_row_p();
            }
            results.db_finish();
        }

        return tasks;
    }

    /**
     * Database description of the tasks.
     */
    static final class DbTask {
        /**
         * Logical names translated through TABLE.getColumnName; TABLE itself is resolved once when
         * this class initialises.
         */
        static String TABLE_NAME = "tableTask";

        static String USAGE = "usage";

        static String APPLICATION = "application";

        static String SCALE_ADDITIONAL_DATA_EXISTS = "scale";

        static String ENGINE_TYPE = "engineType";

        static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
    }
}
