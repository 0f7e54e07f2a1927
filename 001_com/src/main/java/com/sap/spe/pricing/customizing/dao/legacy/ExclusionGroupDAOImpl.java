/*
 * Loads one exclusion group from table T684G. getExclusionGroup filters by the current user's
 * client, the application and the group name, and collects the CONDITION_TYPE value of each
 * matching row into an ExclusionGroupTO. When no row matches it returns null rather than a group
 * with an empty list, so callers must check for null.
 */
package com.sap.spe.pricing.customizing.dao.legacy;

import com.sap.spe.pricing.customizing.dao.ExclusionGroupDAO;
import com.sap.spe.pricing.customizing.to.ExclusionGroupTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;

public class ExclusionGroupDAOImpl implements ExclusionGroupDAO {

  private static class DbExclusionGroup {
    static final String TABLE_ID = "T684G";

    static final String CLIENT = "MANDT";
    static final String APPLICATION = "KAPPL";
    static final String EXCLUSION_GROUP = "KAUGR";
    static final String CONDITION_TYPE = "KSCHL";
  }

  /**
   * @see com.sap.spe.pricing.customizing.dao.ExclusionGroupDAO#getExclusionGroup(java.lang.String, java.lang.String)
   */
  public ExclusionGroupTO getExclusionGroup(String application, String name) {
    ExclusionGroupTO returnValue = null;

    String[] columns = new String[] { DbExclusionGroup.CONDITION_TYPE};

    // The client is part of the key and comes from the runtime's user information, so the same
    // application and name can give different results for different clients.
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    sys_query_pair[] where = 
      { new sys_query_pair(DbExclusionGroup.CLIENT, client),
        new sys_query_pair(DbExclusionGroup.APPLICATION, application),
        new sys_query_pair(DbExclusionGroup.EXCLUSION_GROUP, name) };

    res results = 
      db.getDb().db_read_table(
                        true,
                        DbExclusionGroup.TABLE_ID, 
                        where,
                        columns);    

    if (res.db_empty_results_p(results) == false) {

      returnValue = new ExclusionGroupTO();

      returnValue.application = application;
      returnValue.name = name;

      returnValue.conditionTypeNames = new ArrayList(5);

      // No sort order is requested, so names keep the order the database layer returns rows in;
      // index 0 is the only column asked for.
      while (results.db_eof_p() == false) {

        returnValue.conditionTypeNames.add(results.db_get_row_element_string_no_nulls(0));

        results.db_next_row_p();
      }

      results.db_finish();
    }

    return returnValue;
  }

}
