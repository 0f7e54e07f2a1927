/*
 * Reads free goods procedure customizing from the "FG" database: procedure names, their
 * descriptions in one language, and the ordered steps of one procedure. Each public method filters
 * by the current runtime user's client plus its own keys, reads one table through the shared db
 * handle, walks the rows until end of file and then finishes the result set. The three nested
 * holders map logical column keys to physical column names and look up their Table when the holder
 * class is first initialized.
 */
package com.sap.spe.freegoods.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.to.ProcedureTO;
import com.sap.spe.condmgnt.customizing.to.StepTO;
import com.sap.spe.freegoods.customizing.dao.FreeGoodsProcedureDAO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeGoodsProcedureDAOImpl implements FreeGoodsProcedureDAO
{
  public String[] getAllProcedureNames(String application, String usage)
  {
    // Every query is scoped to the client of the current runtime user, so only that client's rows
    // match.
    String clientId = RuntimeInformation.getInstance().getUserInfo().getClient();
    sys_query_pair[] qp =
      new sys_query_pair[] {
        new sys_query_pair(DbFreeGoodsProcedure.TABLE.getColumnName(DbFreeGoodsProcedure.CLIENT), clientId),
        new sys_query_pair(DbFreeGoodsProcedure.TABLE.getColumnName(DbFreeGoodsProcedure.APPLICATION), application)
      };
    // Only the procedure column is read, so row element 0 below is the procedure name.
    String[] cols = new String[]{DbFreeGoodsProcedure.TABLE.getColumnName(DbFreeGoodsProcedure.PROCEDURE)};
    db database = db.getDb();
    res rs = database.db_read_table(DbFreeGoodsProcedure.TABLE.getTableName(), qp, cols);

    List foundResults = new ArrayList();

    // On an empty result the loop and db_finish are skipped and an empty array is returned, not
    // null.
    if(!res.db_empty_results_p(rs)) {
      while (!rs.db_eof_p()) {
        String id = rs.db_get_row_element_string(0);
        // Names are added in row order with no de-duplication.
        foundResults.add(id);

        rs.db_next_row_p();
      }

      rs.db_finish();
    }

    return (String[])foundResults.toArray(new String[0]);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.dao.ProcedureDAO#getDescriptions(String, String, String)
   */
  public Map getDescriptions(String application, String usage, String languageKey)
  {
    // This column order fixes the row indices below: 0 is the procedure, 1 its description.
    String[] cols =
      new String[] {
        DbFreeGoodsProcedureDescription.TABLE.getColumnName(DbFreeGoodsProcedureDescription.PROCEDURE),
        DbFreeGoodsProcedureDescription.TABLE.getColumnName(DbFreeGoodsProcedureDescription.DESCRIPTION) };

    String clientId = RuntimeInformation.getInstance().getUserInfo().getClient();
    // The language key is an exact filter, so a procedure with no description in that language is
    // absent from the map.
    sys_query_pair[] qp =
      new sys_query_pair[] {
        new sys_query_pair(DbFreeGoodsProcedureDescription.TABLE.getColumnName(DbFreeGoodsProcedureDescription.CLIENT), clientId),
        new sys_query_pair(DbFreeGoodsProcedureDescription.TABLE.getColumnName(DbFreeGoodsProcedureDescription.LANGUAGE_KEY), languageKey),
        new sys_query_pair(DbFreeGoodsProcedureDescription.TABLE.getColumnName(DbFreeGoodsProcedureDescription.APPLICATION), application)};

    db database = db.getDb();
    res rs = database.db_read_table(DbFreeGoodsProcedureDescription.TABLE.getTableName(), qp, cols);

    // Keyed by procedure; if two rows share a procedure, put lets the later description replace
    // the earlier one.
    Map foundResults = new HashMap();

    if(!res.db_empty_results_p(rs)) {
      while (!rs.db_eof_p()) {
        String id = rs.db_get_row_element_string_no_nulls(0);
        String desc = rs.db_get_row_element_string(1);
        foundResults.put(id, desc);

        rs.db_next_row_p();
      }

      rs.db_finish();
    }

    // An empty map, not null, when nothing matches.
    return foundResults;
  }

  /**
   * @see com.sap.spe.condmgnt.customizing.dao.ProcedureDAO#getProcedure(String, String, String)
   */
  public ProcedureTO getProcedure(String application, String usage, String procedure) {
    // Indices 0 to 3 below follow this order: step number, counter, condition type, requirement
    // number.
    String[] cols =
      new String[] {
        DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.STEP_NUMBER),
        DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.CONDITION_COUNTER),
        DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.CONDITION_TYPE),
        DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.REQUIREMENT_NUMBER)
      };

    String clientId = RuntimeInformation.getInstance().getUserInfo().getClient();
    sys_query_pair[] qp =
      new sys_query_pair[] {
        new sys_query_pair(DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.CLIENT), clientId),
        new sys_query_pair(DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.APPLICATION), application),
        new sys_query_pair(DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.PROCEDURE), procedure)};

    // sort by client, application, procedure, step_number, condition_counter
    String[] sort =
      new String[] {
        DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.CLIENT),
        DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.APPLICATION),
        DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.PROCEDURE),
        DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.STEP_NUMBER),
        DbFreeGoodsStep.TABLE.getColumnName(DbFreeGoodsStep.CONDITION_COUNTER)};

    // Client, application and procedure are fixed by the filter, so the sort effectively orders
    // rows by step number, then counter; rows (20,1), (10,2), (10,1) arrive as (10,1), (10,2),
    // (20,1), and the steps list keeps that order.
    db database = db.getDb();
    res rs = database.db_read_table(DbFreeGoodsStep.TABLE.getTableName(), qp, cols, sort);

    // Stays null when no step row matches, so callers get null rather than an empty procedure.
    ProcedureTO foundResult = null;

    if(!res.db_empty_results_p(rs)) {
      foundResult = new ProcedureTO();
      foundResult.application = application;
      // Usage is not part of the query; it is copied onto the result exactly as passed.
      foundResult.usage = usage;
      foundResult.name = procedure;
      foundResult.steps = new ArrayList();

      while (!rs.db_eof_p()) {
        StepTO step = new StepTO();
        // Numeric columns are read as decimals and converted with intValue.
        step.stepNumber = rs.db_get_row_element_decimal(0).intValue();
        step.counter = rs.db_get_row_element_decimal(1).intValue();
        step.conditionType = rs.db_get_row_element_string_nulls(2);
        step.requirementNumber = rs.db_get_row_element_decimal(3).intValue();
        foundResult.steps.add(step);

        rs.db_next_row_p();
      }

      rs.db_finish();
    }

    return foundResult;
  }

  /**
   * Holder for the procedure table read by getAllProcedureNames; its static initializer runs on
   * first access to TABLE.
   */
  private static final class DbFreeGoodsProcedure
  {
    private static final String TABLE_ID = "freeGoodsProcedure";

    private static final String CLIENT      = "client";
    private static final String APPLICATION = "application";
    private static final String PROCEDURE   = "procedure";

    static final Table TABLE;

    static {
      TABLE = FreeGoodsCustomizingDatabase.DATABASE.getTable(TABLE_ID);
    }
  }

  /**
   * Holder for the description table read by getDescriptions; procedure and description are
   * selected, while client, language key and application filter.
   */
  private static final class DbFreeGoodsProcedureDescription
  {
    private static final String TABLE_ID = "conditionProcedureDescription";

    private static final String CLIENT       = "client";
    private static final String LANGUAGE_KEY = "languageKey";
    private static final String APPLICATION  = "application";
    private static final String PROCEDURE    = "procedure";
    private static final String DESCRIPTION  = "description";

    static final Table TABLE;

    static {
      TABLE = FreeGoodsCustomizingDatabase.DATABASE.getTable(TABLE_ID);
    }
  }

  /**
   * Holder for the step table read by getProcedure; each row is one step line identified by step
   * number and condition counter.
   */
  private static final class DbFreeGoodsStep
  {
    private static final String TABLE_ID = "freeGoodsStep";

    private static final String CLIENT              = "client";
    private static final String APPLICATION         = "application";
    private static final String PROCEDURE           = "procedure";
    private static final String STEP_NUMBER         = "stepNumber";
    private static final String CONDITION_COUNTER   = "conditionCounter";
    private static final String CONDITION_TYPE      = "conditionType";
    private static final String REQUIREMENT_NUMBER  = "requirementNumber";

    static final Table TABLE;

    static {
      TABLE = FreeGoodsCustomizingDatabase.DATABASE.getTable(TABLE_ID);
    }
  }
}
