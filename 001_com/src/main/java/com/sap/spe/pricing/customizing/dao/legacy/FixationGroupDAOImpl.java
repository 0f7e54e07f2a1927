/*
 * Loads a fixation group's entries from table PRCC_FIXGR_CON. getFixationGroup filters by the
 * current client, the application and the group name, and turns each row's condition type and
 * FIX_RATE value into a FixationGroupEntryTO inside the returned FixationGroupTO. Only the entry
 * table is queried; application and name on the result are copied from the arguments. No matching
 * rows yields null.
 */
package com.sap.spe.pricing.customizing.dao.legacy;

import com.sap.spe.pricing.customizing.dao.FixationGroupDAO;
import com.sap.spe.pricing.customizing.to.FixationGroupEntryTO;
import com.sap.spe.pricing.customizing.to.FixationGroupTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;

public class FixationGroupDAOImpl implements FixationGroupDAO {

  private static class DbFixationGroup {
    static final String TABLE_ID = "PRCC_FIXGR";

    static final String CLIENT = "CLIENT";
    static final String APPLICATION = "KAPPL";
    static final String FIXATION_GROUP = "FIX_GROUP";
  }

  private static class DbFixationGroupEntry {
    static final String TABLE_ID = "PRCC_FIXGR_CON";

    static final String CLIENT = "CLIENT";
    static final String APPLICATION = "KAPPL";
    static final String FIXATION_GROUP = "FIX_GROUP";
    static final String CONDITION_TYPE = "KSCHL";
    static final String FIX_RATE = "FIX_RATE";
  }

  /**
   * @see com.sap.spe.pricing.customizing.dao.FixationGroupDAO#getFixationGroup(java.lang.String, java.lang.String)
   */
  public FixationGroupTO getFixationGroup(String application, String name) {
    FixationGroupTO returnValue = null;

    final String[] columns = new String[] { DbFixationGroupEntry.CONDITION_TYPE,
                                            DbFixationGroupEntry.FIX_RATE};

    // Client of the current user, taken from the runtime; it is part of the filter below.
    final String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    sys_query_pair[] where = 
      { new sys_query_pair(DbFixationGroupEntry.CLIENT, client),
        new sys_query_pair(DbFixationGroupEntry.APPLICATION, application),
        new sys_query_pair(DbFixationGroupEntry.FIXATION_GROUP, name) };

    // Unlike the other readers in this package, this call passes no leading boolean and no sort
    // order, so entries keep the order the database layer returns them in.
    res results = 
      db.getDb().db_read_table(
                        DbFixationGroupEntry.TABLE_ID, 
                        where,
                        columns);    

    if (res.db_empty_results_p(results) == false) {

      returnValue = new FixationGroupTO();

      returnValue.application = application;
      returnValue.name = name;

      // Only an initial capacity; groups with more than ten entries grow the list as usual.
      returnValue.entries = new ArrayList(10);

      while (results.db_eof_p() == false) {

        final FixationGroupEntryTO entry = new FixationGroupEntryTO();

        entry.conditionType = results.db_get_row_element_string_no_nulls(0);
        // FIX_RATE is read as a single character; index 1 matches its second place in the columns
        // array.
        entry.fixationTypeForRate = results.db_get_row_element_char(1);        

        returnValue.entries.add(entry);

        results.db_next_row_p();
      }

      results.db_finish();
    }

    return returnValue;
  }

}
