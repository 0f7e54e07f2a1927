/*
 * Reads pricing procedure customizing from four tables through the sxe db layer: the procedure
 * names, the procedure descriptions, the ordered steps of one procedure and the subtotal line
 * descriptions. Each public method builds a column list and column/value query pairs restricted to
 * the current user's client, taken from RuntimeInformation, then calls db_read_table. It walks the
 * result row by row until db_eof_p and calls db_finish only when the result was not empty. The
 * class holds no fields, so calls need no order. The nested Db classes hold logical table and
 * column ids, and their Table objects are resolved through PricingDatabase.DATABASE when each
 * nested class is initialized.
 */
package com.sap.spe.pricing.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.pricing.customizing.dao.PricingDatabase;
import com.sap.spe.pricing.customizing.dao.PricingProcedureDAO;
import com.sap.spe.pricing.customizing.to.PricingProcedureTO;
import com.sap.spe.pricing.customizing.to.PricingStepTO;
import com.sap.spe.pricing.customizing.to.SubtotalLineKeyTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PricingProcedureDAOImpl implements PricingProcedureDAO {

  /**
   * Returns the names of the procedures stored for the current client and the given application;
   * usage is accepted but filters nothing. An empty result gives a zero-length array, never null.
   * No sorting pattern is passed, so the names come in whatever order db_read_table delivers them.
   */
  @Override
  public String[] getAllProcedureNames(String application, String usage) {

    /* ***************************
     * bulid arguments for query *
     *************************** */
    String[] columns = new String[] { DbPricingProcedure.TABLE.getColumnName(DbPricingProcedure.PROCEDURE)  };
    // Every query in this class adds the client as a query pair, so rows of other clients are
    // never read.
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    /* The usage is not a key of this table, so it is not part of the query.
     */
    sys_query_pair[] query = {
      new sys_query_pair(DbPricingProcedure.TABLE.getColumnName(DbPricingProcedure.CLIENT), client),
      new sys_query_pair(DbPricingProcedure.TABLE.getColumnName(DbPricingProcedure.APPLICATION), application)
      };

    /* ******************
     * execute the query
     ****************** */
    res result = db.getDb().db_read_table(DbPricingProcedure.TABLE.getTableName(),
                                          query, columns);
    
    /* *******************************************
     * collect names of existing pricing procedures
     ******************************************* */
    List ret = new ArrayList();

    // db_finish is reached only inside this branch, so an empty result is not finished here; the
    // same pattern repeats in every method below.
    if (!res.db_empty_results_p(result)) {

      while (!result.db_eof_p()) {
        // Row element indices refer to positions in the columns array, not to the table's column
        // order; index 0 here is the single procedure column.
        ret.add(result.db_get_row_element_string_no_nulls(0));
        // Advancing the row is what moves the result towards db_eof_p; without it the loop would
        // never end.
        result.db_next_row_p();
      }

      result.db_finish();
    }

    /* ******************
     * convert list to array 
     ****************** */
    String retArray[] = new String[ret.size()];
    // The array is sized exactly to the list, so toArray fills it in list order and returns that
    // same array.
    ret.toArray(retArray);
    return retArray;
  }


  /**
   * Maps each procedure name to its description in the given language for the current client and
   * application; usage is not used. An empty result gives an empty map. If two rows had the same
   * procedure name, HashMap.put would keep only the later description.
   */
  @Override
  public Map getDescriptions(String application, String usage, String language) {

    /* ***************************
     * bulid arguments for query *
     *************************** */
    String[] columns = new String[] { DbPricingProcedureDescription.TABLE.getColumnName(DbPricingProcedureDescription.PROCEDURE),
                                      DbPricingProcedureDescription.TABLE.getColumnName(DbPricingProcedureDescription.DESCRIPTION) };

    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    sys_query_pair[] query = {
     new sys_query_pair(DbPricingProcedureDescription.TABLE.getColumnName(DbPricingProcedureDescription.CLIENT), client),
     new sys_query_pair(DbPricingProcedureDescription.TABLE.getColumnName(DbPricingProcedureDescription.LANGUAGE_KEY), language),
     new sys_query_pair(DbPricingProcedureDescription.TABLE.getColumnName(DbPricingProcedureDescription.APPLICATION), application)
     };

    /* ******************
     * execute the query
     ****************** */
    res result = db.getDb().db_read_table(DbPricingProcedureDescription.TABLE.getTableName(),
                                          query, columns);
    
    /* *******************************************
     * collect descriptions of existing pricing procedures
     ******************************************* */
    Map ret = new HashMap();

    if (!res.db_empty_results_p(result)) {

      while (!result.db_eof_p()) {
        // The key comes from index 0 (procedure) through the no_nulls getter, and the value from
        // index 1 (description) through the plain string getter, matching the order of the columns
        // array.
        ret.put(result.db_get_row_element_string_no_nulls(0), result.db_get_row_element_string(1));
        result.db_next_row_p();
      }

      result.db_finish();
    }

    /* ******************
     * return descriptions as map
     ****************** */
     return ret;
  }




  /**
   * 
   * If the procedure doesn't exist, null is returned. 
   */
  @Override
  public PricingProcedureTO getPricingProcedure(String application, String usage, String name) {

    /* ***************************
    * bulid arguments for query *
    *************************** */
    String[] columns = new String[] {
      DbPricingStep.TABLE.getColumnName(DbPricingStep.STEP_NUMBER),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.CONDITION_COUNTER),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.CONDITION_TYPE),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.FROM_STEP),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.TO_STEP),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.INDICATOR_MANUALLY),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.INDICATOR_SUBTOTAL),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.INDICATOR_STATISTICAL),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.INDICATOR_MANDATORY),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.ACCOUNT_KEY),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.ACCOUNT_KEY_ACCRUALS_AND_PROVISIONS),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.REQUIREMENT_NUMBER),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.CONDITION_BASE_FORMULA_NUMBER),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.CONDITION_VALUE_FORMULA_NUMBER),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.PRINT_ID_FOR_CONDITION_LINES),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.USAGE),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.AUTHORITY_LEVEL),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.MANDATORY_TYPE)
    };
    // Loads all step rows of one procedure for the client, application and name, sorted by client,
    // application, procedure, step number and condition counter. The first three sort keys are
    // fixed by the query, so rows arrive ordered by step number, then by counter. The procedure
    // exists only if at least one step row is found; otherwise null is returned.
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    sys_query_pair[] query = {
      new sys_query_pair(DbPricingStep.TABLE.getColumnName(DbPricingStep.CLIENT), client),
      new sys_query_pair(DbPricingStep.TABLE.getColumnName(DbPricingStep.APPLICATION), application),
      new sys_query_pair(DbPricingStep.TABLE.getColumnName(DbPricingStep.PROCEDURE), name)
    };

    /* ****************
     * Sorting Pattern
     **************** */
    String[] sortingPattern = new String[] {
      DbPricingStep.TABLE.getColumnName(DbPricingStep.CLIENT),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.APPLICATION),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.PROCEDURE),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.STEP_NUMBER),
      DbPricingStep.TABLE.getColumnName(DbPricingStep.CONDITION_COUNTER)
    };

    /* ******************
     * execute the query
     ****************** */
    res result = db.getDb().db_read_table(DbPricingStep.TABLE.getTableName(),
                                          query, columns, sortingPattern);
    // Stays null when no step row matches, which is how a missing procedure is reported to the
    // caller.
    PricingProcedureTO pricingProcedureTO = null;

    // Existence is judged only from the step table, so a procedure without any step rows reads as
    // not existing.
    if (!res.db_empty_results_p(result)) {

      //pricingProcedure document
      {
        // The header fields are copied from the arguments, not read from any table.
        pricingProcedureTO             = new PricingProcedureTO();
        pricingProcedureTO.application = application;
        pricingProcedureTO.usage       = usage;
        pricingProcedureTO.name        = name;
      }

      //pricing steps
      {
        // a reasonably good guess for an initial capacity
        pricingProcedureTO.steps = new ArrayList(70);

        // Each row becomes one PricingStepTO, appended in sort order, so the steps list is ordered
        // by step number and then counter.
        while (!result.db_eof_p()) {
          PricingStepTO step    = new PricingStepTO();
          // Indices 0 to 17 follow the order of the columns array above; adding, removing or
          // reordering a column shifts every later index here. Decimal columns are turned into int
          // with intValue.
          step.stepNumber                   = result.db_get_row_element_decimal(0).intValue();
          step.counter                      = result.db_get_row_element_decimal(1).intValue();
          step.conditionType                = result.db_get_row_element_string_nulls(2);
          step.fromStep                     = result.db_get_row_element_decimal(3).intValue();
          step.toStep                       = result.db_get_row_element_decimal(4).intValue();
          // Indices 5, 7 and 8 are read as boolChar, while the subtotal indicator (6), the print
          // id (14) and the mandatory type (17) stay raw chars.
          step.manually                     = result.db_get_row_element_boolChar(5);
          step.subtotalFlag                 = result.db_get_row_element_char(6);
          step.statistical                  = result.db_get_row_element_boolChar(7);
          step.mandatory                    = result.db_get_row_element_boolChar(8);
          step.accountKey1                  = result.db_get_row_element_string_nulls(9);
          step.accountKey2                  = result.db_get_row_element_string_nulls(10);
          step.requirementNumber            = result.db_get_row_element_decimal(11).intValue();
          step.baseFormulaNumber            = result.db_get_row_element_decimal(12).intValue();
          step.valueFormulaNumber           = result.db_get_row_element_decimal(13).intValue();
          step.printId                      = result.db_get_row_element_char(14);
          // The nulls variant of the string getter is used for the optional string columns, which
          // lets the null check below detect a step without its own usage.
          step.usage                        = result.db_get_row_element_string_nulls(15);
            // keep the usage of the step line, fall back to the passed usage if it has none
            if (step.usage == null) {
              // Example: with usage "A" passed in, a step row whose usage column is null ends up
              // with step.usage "A".
              step.usage = usage;
            }
          step.authorityLevel               = result.db_get_row_element_decimal(16).intValue();
          step.mandatoryType                = result.db_get_row_element_char(17);

          pricingProcedureTO.steps.add(step);
          result.db_next_row_p();
        }

        // Finished only after the last row has been read, inside the non-empty branch.
        result.db_finish();
      }
    }

    return pricingProcedureTO;
  }


  /**
   * Maps each subtotal line, keyed by a SubtotalLineKeyTO built from step number and condition
   * counter, to its description for the current client, application and procedure. Unlike
   * getDescriptions, the language is not a parameter but comes from the user's locale settings;
   * usage is not used. An empty result gives an empty map.
   */
  @Override
  public Map getSubtotalLineDescriptions(String application, String usage, String pricingProcedureName) {

    /* ***************************
     * bulid arguments for query *
     *************************** */
    String[] columns = new String[] { DbPricingStepDescription.TABLE.getColumnName(DbPricingStepDescription.STEP_NUMBER),
                                      DbPricingStepDescription.TABLE.getColumnName(DbPricingStepDescription.CONDITION_COUNTER),
                                      DbPricingStepDescription.TABLE.getColumnName(DbPricingStepDescription.DESCRIPTION) };

    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    // The language key is taken from the runtime user info, so the same call can return texts in
    // different languages for different users.
    String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();

    sys_query_pair[] query = {
      new sys_query_pair(DbPricingStepDescription.TABLE.getColumnName(DbPricingStepDescription.CLIENT), client),
      new sys_query_pair(DbPricingStepDescription.TABLE.getColumnName(DbPricingStepDescription.LANGUAGE_KEY), language),
      new sys_query_pair(DbPricingStepDescription.TABLE.getColumnName(DbPricingStepDescription.APPLICATION), application),
      new sys_query_pair(DbPricingStepDescription.TABLE.getColumnName(DbPricingStepDescription.PROCEDURE), pricingProcedureName)
    };

    /* ******************
     * execute the query
     ****************** */
    res result = db.getDb().db_read_table(DbPricingStepDescription.TABLE.getTableName(),
                                          query, columns);
    
    /* *******************************************
     * collect descriptions of subtotal lines
     ******************************************* */
    Map ret = new HashMap();

    if (!res.db_empty_results_p(result)) {

      while (!result.db_eof_p()) {

        // A new key object is built for every row, carrying the step number from index 0 and the
        // counter from index 1.
        SubtotalLineKeyTO key = new SubtotalLineKeyTO();
        key.stepNumber = result.db_get_row_element_decimal(0).intValue();
        key.counter    = result.db_get_row_element_decimal(1).intValue();

        // The description at index 2 is read with the plain string getter, like the value in
        // getDescriptions.
        ret.put(key, result.db_get_row_element_string(2));
        result.db_next_row_p();
      }

      result.db_finish();
    }

    return ret;
  }





  /* ************************************************************
   * Helper classes holding the table and column ids
   ************************************************************ */
  private static class DbPricingProcedure {

    /**
     * The table id is looked up in PricingDatabase.DATABASE; the column constants below are
     * logical ids given to getColumnName, which yields the names passed to db_read_table.
     */
    static final String TABLE_ID = "pricingProcedure";
    static final String CLIENT = "client";
    static final String APPLICATION = "application";
    static final String PROCEDURE = "procedure";
    static final String INDICATOR_EXCLUSION = "indicatorExclusion";

    /**
     * Resolved once when the nested class is initialized, that is on the first use of any of these
     * tables.
     */
    static final Table TABLE = PricingDatabase.DATABASE.getTable(TABLE_ID);
  }

  private static class DbPricingProcedureDescription {

    /**
     * Table id as it stands in the pricing database; the column constants that follow are logical
     * ids for this table only.
     */
    static final String TABLE_ID = "conditionProcedureDescription";
    static final String CLIENT = "client";
    static final String LANGUAGE_KEY = "languageKey";
    static final String APPLICATION = "application";
    static final String PROCEDURE = "procedure";
    static final String DESCRIPTION = "description";

    static final Table TABLE = PricingDatabase.DATABASE.getTable(TABLE_ID);
  }

  private static class DbPricingStep {

    /**
     * Ids for the step table; only the constants listed in getPricingProcedure's columns, query
     * and sorting pattern are read.
     */
    static final String TABLE_ID = "pricingStep";
    static final String CLIENT = "client";
    static final String APPLICATION = "application";
    static final String PROCEDURE = "procedure";
    static final String STEP_NUMBER = "stepNumber";
    static final String CONDITION_COUNTER = "conditionCounter";
    static final String CONDITION_TYPE = "conditionType";
 
    static final String USAGE = "usage";

    /**
     * The from-step and to-step fields of PricingStepTO come from these two percentage condition
     * columns.
     */
    static final String FROM_STEP = "percentageConditionFromStep";
    static final String TO_STEP = "percentageConditionToStep";
    static final String INDICATOR_MANUALLY = "indicatorManually";

    static final String REQUIREMENT_NUMBER = "requirementNumber";
    static final String INDICATOR_SUBTOTAL = "indicatorSubtotal";
    static final String INDICATOR_STATISTICAL = "indicatorStatistical";
    static final String CONDITION_VALUE_FORMULA_NUMBER = "conditionValueFormulaNumber";
    static final String CONDITION_BASE_FORMULA_NUMBER = "conditionBaseFormulaNumber";

    static final String ACCOUNT_KEY = "accountKey";
    static final String ACCOUNT_KEY_ACCRUALS_AND_PROVISIONS = "accountKeyAccrualsAndProvisions";
    static final String PRINT_ID_FOR_CONDITION_LINES = "printIDForConditionLines";
    static final String INDICATOR_MANDATORY = "indicatorMandatory";

    static final String AUTHORITY_LEVEL = "authorityLevel";
    static final String MANDATORY_TYPE = "mandatoryType";

    static final Table TABLE = PricingDatabase.DATABASE.getTable(TABLE_ID);
  }

  private static class DbPricingStepDescription {

    /**
     * Table id used for the subtotal line descriptions; it must match the id registered in
     * PricingDatabase exactly as written.
     */
    static final String TABLE_ID = "pricingStepDescriptpion";
    static final String CLIENT = "client";
    static final String LANGUAGE_KEY = "languageKey";
    static final String APPLICATION = "application";
    static final String PROCEDURE = "procedure";
    static final String STEP_NUMBER = "stepNumber";
    static final String CONDITION_COUNTER = "conditionCounter";
    static final String DESCRIPTION = "description";

    static final Table TABLE = PricingDatabase.DATABASE.getTable(TABLE_ID);
  }


}
