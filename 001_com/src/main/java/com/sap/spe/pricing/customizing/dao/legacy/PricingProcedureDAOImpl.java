/*
 * Reads pricing procedure customizing through three lookups, each filtered on the current user's
 * client. getAllProcedureNames lists an application's procedure names from T683, getDescriptions
 * maps procedure names to description texts of one language from T683T, and getPricingProcedure
 * loads a procedure's steps from T683S sorted by step number and counter. Each of these queries
 * walks its result set with db_eof_p and db_next_row_p and calls db_finish only when rows were
 * found. The name and description lookups return an empty array or map when nothing matches, while
 * getPricingProcedure returns null.
 */
package com.sap.spe.pricing.customizing.dao.legacy;

import com.sap.spe.pricing.customizing.dao.PricingProcedureDAO;
import com.sap.spe.pricing.customizing.to.PricingProcedureTO;
import com.sap.spe.pricing.customizing.to.PricingStepTO;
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
   * Column names of the description table T683T; LANGUAGE_KEY is the extra filter that picks texts
   * of one language.
   */
  private static class DbPricingProcedureDescription {
    static final String TABLE_ID = "T683T";

    static final String CLIENT = "MANDT";
    static final String LANGUAGE_KEY = "SPRAS";
    static final String APPLICATION = "KAPPL";
    static final String PROCEDURE = "KALSM";
    static final String DESCRIPTION = "VTEXT";
  }
  
  private static class DbPricingProcedure {
    static final String TABLE_ID = "T683";
    static final String CLIENT = "MANDT";
    static final String APPLICATION = "KAPPL";
    static final String PROCEDURE = "KALSM";
    static final String INDICATOR_EXCLUSION = "AUSVF";
  }

  /**
   * Column names of the step table T683S; the columns array in getPricingProcedure, not this
   * order, sets the read indexes.
   */
  private static class DbPricingStep {
    static final String TABLE_ID = "T683S";

    static final String CLIENT = "MANDT";
    static final String APPLICATION = "KAPPL";
    static final String PROCEDURE = "KALSM";
    static final String STEP_NUMBER = "STUNR";
    static final String CONDITION_COUNTER = "ZAEHK";
    static final String CONDITION_TYPE = "KSCHL";
    static final String USAGE = "KVEWE";
    static final String FROM_STEP = "STUNB";
    static final String TO_STEP = "STUN2";
    static final String INDICATOR_MANUALLY = "KAUTO";
    static final String REQUIREMENT_NUMBER = "KOBED";
    static final String INDICATOR_SUBTOTAL = "KZWIW";
    static final String INDICATOR_STATISTICAL = "KSTAT";
    static final String CONDITION_VALUE_FORMULA_NUMBER = "KOFRM";
    static final String CONDITION_BASE_FORMULA_NUMBER = "KOFRA";
    static final String ACCOUNT_KEY = "KVSL1";
    static final String ACCOUNT_KEY_ACCRUALS_AND_PROVISIONS = "KVSL2";
    static final String PRINT_ID_FOR_CONDITION_LINES = "DRUKZ";
    static final String INDICATOR_MANDATORY = "KOBLI";
  }

  /**
   * @see com.sap.spe.pricing.customizing.dao.PricingProcedureDAO#getAllProcedureNames(java.lang.String, java.lang.String)
   */
  public String[] getAllProcedureNames(String application, String usage) {
    String[] returnValues = null;
  
    String[] columns = new String[] { DbPricingProcedure.PROCEDURE };

    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    // Usage is not in the filter, so names are listed for the whole application regardless of the
    // usage argument.
    sys_query_pair[] where = 
      { new sys_query_pair(DbPricingProcedure.CLIENT, client),
        new sys_query_pair(DbPricingProcedure.APPLICATION, application) };

    res results = 
      db.getDb().db_read_table(
                        true,
                        DbPricingProcedure.TABLE_ID, 
                        where,
                        columns);    
    
    // Names are gathered in a list because the row count is not known up front; the array is sized
    // from it afterwards, so no match gives a zero-length array, never null.
    List procedureList = new ArrayList();

    if (res.db_empty_results_p(results) == false) {

      while (results.db_eof_p() == false) {

        procedureList.add(results.db_get_row_element_string_no_nulls(0));

        results.db_next_row_p();
      }

      results.db_finish();
    }
    returnValues = new String[procedureList.size()];
    procedureList.toArray(returnValues);
    return returnValues;
  }

  /**
   * @see com.sap.spe.pricing.customizing.dao.PricingProcedureDAO#getDescriptions(java.lang.String, java.lang.String, java.lang.String)
   */
  public Map getDescriptions(
    String application,
    String usage,
    String language) {
    Map returnValue = null;

    String[] columns = new String[] { DbPricingProcedureDescription.PROCEDURE,
                                      DbPricingProcedureDescription.DESCRIPTION};

    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    // As with the procedure names, usage is not part of this filter; only client, language and
    // application are.
    sys_query_pair[] where = 
      { new sys_query_pair(DbPricingProcedureDescription.CLIENT, client),
        new sys_query_pair(DbPricingProcedureDescription.LANGUAGE_KEY, language),
        new sys_query_pair(DbPricingProcedureDescription.APPLICATION, application) };

    res results = 
      db.getDb().db_read_table(
                        true,
                        DbPricingProcedureDescription.TABLE_ID, 
                        where,
                        columns);    

    // Created before the emptiness check so callers always get a map, empty when no description
    // exists.
    returnValue = new HashMap();

    if (res.db_empty_results_p(results) == false) {

      while (results.db_eof_p() == false) {
      
        // Keyed by procedure name through HashMap.put, so if two rows share a name the later row's
        // text replaces the earlier one; the key uses the no_nulls reader, the text the plain
        // string reader.
        returnValue.put( results.db_get_row_element_string_no_nulls(0),
                results.db_get_row_element_string(1));

        results.db_next_row_p();
      }

      results.db_finish();
    }
  
    return returnValue;
  }

   /**
    * This method will return the pricing procedure from the customizing
    * table T683S.
    * 
    * @param application - the name of the application to retreive
    * @param usage - the name of the usage to retreive
    * @param name - the name of the procedure to retreive
    * @return the pricing procedure with the name passed in
    */
  public PricingProcedureTO getPricingProcedure(
    String application, 
    String usage,
    String name) {

    PricingProcedureTO returnValue = null;

    // Read indexes below follow this array, from STEP_NUMBER at 0 to USAGE at 15; for example
    // index 9 is ACCOUNT_KEY and index 10 ACCOUNT_KEY_ACCRUALS_AND_PROVISIONS.
    String[] columns = new String[] { DbPricingStep.STEP_NUMBER,
                                    DbPricingStep.CONDITION_COUNTER,
                                    DbPricingStep.CONDITION_TYPE,
                                    DbPricingStep.FROM_STEP,
                                    DbPricingStep.TO_STEP,
                                    DbPricingStep.INDICATOR_MANUALLY,
                                    DbPricingStep.INDICATOR_SUBTOTAL,
                                    DbPricingStep.INDICATOR_STATISTICAL,
                                    DbPricingStep.INDICATOR_MANDATORY,
                                    DbPricingStep.ACCOUNT_KEY,
                                    DbPricingStep.ACCOUNT_KEY_ACCRUALS_AND_PROVISIONS,
                                    DbPricingStep.REQUIREMENT_NUMBER,
                                    DbPricingStep.CONDITION_BASE_FORMULA_NUMBER,
                                    DbPricingStep.CONDITION_VALUE_FORMULA_NUMBER,
                                    DbPricingStep.PRINT_ID_FOR_CONDITION_LINES,
                                    DbPricingStep.USAGE};

    // retreive the client from the runtime
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    // Unlike the other two lookups, usage is part of this filter, together with client,
    // application and procedure name.
    sys_query_pair[] where = 
      { new sys_query_pair(DbPricingStep.CLIENT, client),
        new sys_query_pair(DbPricingStep.APPLICATION, application),
        new sys_query_pair(DbPricingStep.USAGE, usage),
        new sys_query_pair(DbPricingStep.PROCEDURE, name) };

  
    // Client, application and procedure are pinned by the filter, so rows effectively sort by
    // STEP_NUMBER then CONDITION_COUNTER; rows (20, 0), (10, 1), (10, 0) come back as (10, 0),
    // (10, 1), (20, 0).
    String[] orderBy = 
      { DbPricingStep.CLIENT,
        DbPricingStep.APPLICATION,
        DbPricingStep.PROCEDURE,
        DbPricingStep.STEP_NUMBER,
        DbPricingStep.CONDITION_COUNTER };

    res results = 
      db.getDb().db_read_table(
                        true,
                        DbPricingStep.TABLE_ID, 
                        where,
                        columns,
                        orderBy);    

    // No step rows gives null, not a procedure with an empty step list.
    if (res.db_empty_results_p(results) == false) {

      returnValue = new PricingProcedureTO();

      returnValue.application = application;
      returnValue.usage = usage;
      returnValue.name = name;

      // Only an initial capacity; procedures with more than 70 steps grow the list as usual.
      returnValue.steps = new ArrayList(70);

      while (results.db_eof_p() == false) {

        PricingStepTO step = new PricingStepTO();

        // The numeric columns (step number, counter, from and to step, requirement and the two
        // formula numbers) are read as decimals and turned into int with intValue.
        step.stepNumber = results.db_get_row_element_decimal(0).intValue();
        step.counter = results.db_get_row_element_decimal(1).intValue();
        step.conditionType = results.db_get_row_element_string_nulls(2);
        step.fromStep = results.db_get_row_element_decimal(3).intValue();
        step.toStep = results.db_get_row_element_decimal(4).intValue();
        step.manually = results.db_get_row_element_boolChar(5);
        step.subtotalFlag = results.db_get_row_element_char(6);
        step.statistical = results.db_get_row_element_boolChar(7);
        step.mandatory = results.db_get_row_element_boolChar(8);
        step.accountKey1 = results.db_get_row_element_string_nulls(9);
        step.accountKey2 = results.db_get_row_element_string_nulls(10);
        step.requirementNumber = results.db_get_row_element_decimal(11).intValue();
        step.baseFormulaNumber = results.db_get_row_element_decimal(12).intValue();
        step.valueFormulaNumber = results.db_get_row_element_decimal(13).intValue();
        step.printId = results.db_get_row_element_char(14);
        step.usage = results.db_get_row_element_string_nulls(15);
        // A missing USAGE value on a row falls back to the usage argument, so each step carries a
        // usage whenever the argument is non-null.
        if (step.usage == null) {
          // set the usage to the default for the procedure
          step.usage = usage;
        }

        // Neither value comes from a selected column; every step gets authority level 0 and a
        // blank mandatory type.
        step.authorityLevel = 0;
        step.mandatoryType = ' ';

        returnValue.steps.add(step);

        results.db_next_row_p();
      }

      results.db_finish();
    }

    return returnValue;
  }

  /**
   * @see com.sap.spe.pricing.customizing.dao.PricingProcedureDAO#getSubtotalLineDescriptions(java.lang.String, java.lang.String, java.lang.String)
   */
  public Map getSubtotalLineDescriptions(
    String application,
    String usage,
    String pricingProcedureName) {

    return new HashMap();
  }
}
