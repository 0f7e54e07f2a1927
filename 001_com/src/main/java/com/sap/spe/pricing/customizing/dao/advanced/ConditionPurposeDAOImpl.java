/*
 * Reads the condition purposes of one application for the current user's client and turns each
 * table row into a ConditionPurposeTO. The nested DbConditionPurpose class holds the logical keys
 * from which the physical table and column names for the query are resolved.
 */
package com.sap.spe.pricing.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.pricing.customizing.dao.ConditionPurposeDAO;
import com.sap.spe.pricing.customizing.dao.PricingDatabase;
import com.sap.spe.pricing.customizing.to.ConditionPurposeTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.List;

public class ConditionPurposeDAOImpl implements ConditionPurposeDAO {

  @Override
  public List getConditionPurposes(String application) {
    // The order of this array fixes the row indexes read below: 0 name, 1 cumulation field, 2
    // statistical flag, 3 inactive flag. Reordering it needs the same change in the loop.
    String[] fields = { DbConditionPurpose.TABLE.getColumnName(DbConditionPurpose.NAME),
      DbConditionPurpose.TABLE.getColumnName(DbConditionPurpose.PURPOSEFIELDNAME),
      DbConditionPurpose.TABLE.getColumnName(DbConditionPurpose.CUMULATE_STATISTICAL),
      DbConditionPurpose.TABLE.getColumnName(DbConditionPurpose.CUMULATE_INACTIVE) };
    // The client comes from the runtime user info, so only rows of the caller's client are
    // returned.
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    sys_query_pair[] queryPairs = { new sys_query_pair(DbConditionPurpose.TABLE.getColumnName(DbConditionPurpose.CLIENT), client),
      new sys_query_pair(DbConditionPurpose.TABLE.getColumnName(DbConditionPurpose.APPLICATION), application) };

    final res result = db.getDb().db_read_table(DbConditionPurpose.TABLE.getTableName(), queryPairs, fields);
    List purposes = new ArrayList();
    // With no matching rows the new empty list is returned, never null, and db_finish is not
    // called.
    if ( !res.db_empty_results_p(result)) {
      while ( !result.db_eof_p()) {
        ConditionPurposeTO conditionPurpose = new ConditionPurposeTO();
        // The application is copied from the argument, since it is a query filter and not a
        // fetched column.
        conditionPurpose.application = application;
        conditionPurpose.name = result.db_get_row_element_string_no_nulls(0);
        conditionPurpose.cumulationFieldName = result.db_get_row_element_string(1);
        conditionPurpose.cumulateStatisticalConditions = result.db_get_row_element_char(2);
        conditionPurpose.cumulateInactiveConditions = result.db_get_row_element_char(3);
        purposes.add(conditionPurpose);
        // Moving to the next row before the next eof check is what ends the loop; without it the
        // same row would be read forever.
        result.db_next_row_p();
      }
      result.db_finish();
    }
    return purposes;
  }

  private static class DbConditionPurpose {

    static final String TABLE_ID = "conditionTypePurpose";
    static final String CLIENT = "client";
    static final String APPLICATION = "application";
    static final String NAME = "purpose";
    static final String PURPOSEFIELDNAME = "purposeFieldName";
    static final String CUMULATE_STATISTICAL = "cumulateStatistical";
    static final String CUMULATE_INACTIVE = "cumulateInactive";

    /**
     * Resolved once, when the nested class is first used, from the shared pricing Database.
     */
    static final Table TABLE = PricingDatabase.DATABASE.getTable(DbConditionPurpose.TABLE_ID);

  }
}
