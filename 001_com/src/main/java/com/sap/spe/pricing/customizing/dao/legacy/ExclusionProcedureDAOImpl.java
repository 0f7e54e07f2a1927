/*
 * Loads an exclusion procedure and its steps from table T684S. getExclusionProcedure restricts
 * rows to the current client, the given application, usage "A" and the procedure name, sorts them
 * by sequential number, and turns each row into an ExclusionStepTO inside the returned
 * ExclusionProcedureTO. With no matching rows it returns null instead of an empty procedure.
 */
package com.sap.spe.pricing.customizing.dao.legacy;

import com.sap.spe.pricing.customizing.dao.ExclusionProcedureDAO;
import com.sap.spe.pricing.customizing.to.ExclusionProcedureTO;
import com.sap.spe.pricing.customizing.to.ExclusionStepTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;

public class ExclusionProcedureDAOImpl implements ExclusionProcedureDAO {

  /**
   * Column names of T684S; the order of the columns array in the query, not the order here,
   * decides the index each value is read from.
   */
  private static class DbExclusionProcedure {
    static final String TABLE_ID = "T684S";

    static final String CLIENT = "MANDT";
    static final String APPLICATION = "KAPPL";
    static final String USAGE = "KVEWE";
    static final String PROCEDURE = "KALSM";
    static final String EXCLUSION_SEQUENTIAL_NUMBER = "KAULF";
    static final String EXCLUSION_PROCEDURE = "KAUVF";
    static final String EXCLUSION_GROUP_1 = "KAUGR1";
    static final String EXCLUSION_GROUP_2 = "KAUGR2";
  }

  /**
   * @see com.sap.spe.pricing.customizing.dao.ExclusionProcedureDAO#getExclusionProcedure(java.lang.String, java.lang.String)
   */
  public ExclusionProcedureTO getExclusionProcedure(String application, String name) {
    ExclusionProcedureTO returnValue = null;

    String[] columns = new String[] { DbExclusionProcedure.EXCLUSION_SEQUENTIAL_NUMBER,
                                      DbExclusionProcedure.EXCLUSION_PROCEDURE,
                                      DbExclusionProcedure.EXCLUSION_GROUP_1,
                                      DbExclusionProcedure.EXCLUSION_GROUP_2};

    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    // Usage is fixed to "A" instead of coming from a parameter, so only rows with that usage are
    // found.
    sys_query_pair[] where = 
      { new sys_query_pair(DbExclusionProcedure.CLIENT, client),
        new sys_query_pair(DbExclusionProcedure.APPLICATION, application),
        new sys_query_pair(DbExclusionProcedure.USAGE, "A"),
        new sys_query_pair(DbExclusionProcedure.PROCEDURE, name) };

    // The first four sort keys are pinned to single values by the filter, so rows effectively sort
    // by EXCLUSION_SEQUENTIAL_NUMBER alone; sequential numbers 20, 10, 30 come back as 10, 20, 30.
    String[] orderBy = 
      { DbExclusionProcedure.CLIENT,
        DbExclusionProcedure.USAGE,
        DbExclusionProcedure.APPLICATION,
        DbExclusionProcedure.PROCEDURE,
        DbExclusionProcedure.EXCLUSION_SEQUENTIAL_NUMBER};

    res results = 
      db.getDb().db_read_table(
                        true,
                        DbExclusionProcedure.TABLE_ID, 
                        where,
                        columns,
                        orderBy);    

    if (res.db_empty_results_p(results) == false) {

      returnValue = new ExclusionProcedureTO();

      returnValue.application = application;
      returnValue.name = name;

      returnValue.exclusionSteps = new ArrayList(5);

      while (results.db_eof_p() == false) {

        ExclusionStepTO step = new ExclusionStepTO();

        // Indexes follow the columns array: 0 sequential number, 1 exclusion procedure, 2 and 3
        // the two groups; reordering that array means changing these indexes too.
        step.counter = results.db_get_row_element_decimal(0).intValue();
        step.exlusionType = results.db_get_row_element_char(1);
        step.exclusionGroup1 = results.db_get_row_element_string_nulls(2);
        step.exclusionGroup2 = results.db_get_row_element_string_nulls(3);

        returnValue.exclusionSteps.add(step);

        results.db_next_row_p();
      }

      results.db_finish();
    }

    return returnValue;
  }

}
