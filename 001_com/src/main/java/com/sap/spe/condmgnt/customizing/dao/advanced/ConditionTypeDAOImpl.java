package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.ConditionTypeDAO;
import com.sap.spe.condmgnt.customizing.to.ConditionTypeTO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionTypeDAOImpl implements ConditionTypeDAO {

  /** Retrieve customizing data for a condition type. Database table: tableConditionType. */

  public ConditionTypeTO getConditionType(String application, String usage, String conditionTypeName) {
    // Read the condition type TO from the database
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    // All four key parts, including the current user's client, must match for a row to be found.
    sys_query_pair[] queryPair = new sys_query_pair[] { new sys_query_pair(DbConditionType.TABLE.getColumnName(DbConditionType.client), client),
                                                        new sys_query_pair(DbConditionType.TABLE.getColumnName(DbConditionType.application), application),
                                                        new sys_query_pair(DbConditionType.TABLE.getColumnName(DbConditionType.usage), usage),
                                                        new sys_query_pair(DbConditionType.TABLE.getColumnName(DbConditionType.conditionType), conditionTypeName) };

    // The order here fixes the indexes 0 to 2 used when filling the TO.
    String[] projection = new String[] { DbConditionType.TABLE.getColumnName(DbConditionType.referenceConditionType),
                                         DbConditionType.TABLE.getColumnName(DbConditionType.accessSequence),
                                         DbConditionType.TABLE.getColumnName(DbConditionType.conditionAccessTimestampName) };

    // Only the first row is read; further matches are ignored.
    res resultSet = db.getDb().db_read_table(DbConditionType.TABLE.getTableName(), queryPair, projection);

    // Stays null when nothing matches, so callers must handle a null result.
    ConditionTypeTO conditionTypeTO = null;

    if (!res.db_empty_results_p(resultSet)) {
      // The TO is created without checking the cursor, since a non-empty result always has a
      // current first row.
      conditionTypeTO = new ConditionTypeTO();
      conditionTypeTO.application = application;
      conditionTypeTO.usage = usage;
      conditionTypeTO.name = conditionTypeName;
      // These reads allow nulls, so a condition type without a reference, access sequence or
      // timestamp keeps null in those fields.
      conditionTypeTO.referenceConditionType = resultSet.db_get_row_element_string_nulls(0);
      conditionTypeTO.accessSequence = resultSet.db_get_row_element_string_nulls(1);
      conditionTypeTO.accessTimestamp = resultSet.db_get_row_element_string_nulls(2);
      // Release the result set again
      resultSet.db_finish();
    }

    return conditionTypeTO;
  }


  /**
   * Names are taken from the description table, not the condition type table, so only types with a
   * description row are listed.
   */
  public String[] getAllConditionTypeNames(String application, String usage) {
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    // Language is not part of the filter, so a type described in several languages is read once
    // per language and listed once.
    sys_query_pair[] queryPair = new sys_query_pair[] { new sys_query_pair(DbConditionTypeDescription.TABLE.getColumnName(DbConditionTypeDescription.client), client),
                                                        new sys_query_pair(DbConditionTypeDescription.TABLE.getColumnName(DbConditionTypeDescription.application), application),
                                                        new sys_query_pair(DbConditionTypeDescription.TABLE.getColumnName(DbConditionTypeDescription.usage), usage) };

    // A single projected column, read as index 0 in the loop.
    String[] projection = new String[] { DbConditionTypeDescription.TABLE.getColumnName(DbConditionTypeDescription.conditionType), };

    res resultSet = db.getDb().db_read_table(DbConditionTypeDescription.TABLE.getTableName(), queryPair, projection);

    // Stays empty when nothing matches, so an empty array is returned rather than null.
    List names = new ArrayList();

    if (!res.db_empty_results_p(resultSet)) {
      while (!resultSet.db_eof_p()) {
        String name = resultSet.db_get_row_element_string(0);
        if (!names.contains(name)) names.add(name);
        resultSet.db_next_row_p();
      }
      // Release the result set again
      resultSet.db_finish();
    }

    // Passing a correctly sized array lets toArray fill it directly and return it with the String
    // element type.
    return (String[]) names.toArray(new String[names.size()]);
  }


  /**
   * Returns a map from condition type name to description for one language; an empty map when
   * nothing matches.
   */
  public Map getDescriptions(String application, String usage, String language) {
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    sys_query_pair[] queryPair = new sys_query_pair[] { new sys_query_pair(DbConditionTypeDescription.TABLE.getColumnName(DbConditionTypeDescription.client), client),
                                                        new sys_query_pair(DbConditionTypeDescription.TABLE.getColumnName(DbConditionTypeDescription.application), application),
                                                        new sys_query_pair(DbConditionTypeDescription.TABLE.getColumnName(DbConditionTypeDescription.usage), usage),
                                                        new sys_query_pair(DbConditionTypeDescription.TABLE.getColumnName(DbConditionTypeDescription.languageKey), language) };

    // Column 0 is the map key and column 1 the value, matching the put in the loop.
    String[] projection = new String[] { DbConditionTypeDescription.TABLE.getColumnName(DbConditionTypeDescription.conditionType),
                                         DbConditionTypeDescription.TABLE.getColumnName(DbConditionTypeDescription.description) };

    // The query has no sort order; duplicate type names would let the last row overwrite earlier
    // ones in the map.
    res resultSet = db.getDb().db_read_table(DbConditionTypeDescription.TABLE.getTableName(), queryPair, projection);

    // Fill the result map with the descriptions
    Map descriptions = new HashMap();

    if(!res.db_empty_results_p(resultSet)) {
      while(!resultSet.db_eof_p()) {
        // Put result into map Condition Type Name -> Description
        descriptions.put(resultSet.db_get_row_element_string(0), resultSet.db_get_row_element_string(1));
        resultSet.db_next_row_p();
      }
      // Release the result set again
      resultSet.db_finish();
    }

    // Never null, even when the result set is empty.
    return descriptions;
  }


  /**
   * Internal class describing the table 'conditionTypeDescription' in the persistency layer.
   */
  static class DbConditionTypeDescription {

    /**
     * Name of the table.
     */
    static String tableName = "conditionTypeDescription";
    /**
     * These names are mutable statics, so changing one at runtime changes every later query that
     * uses it.
     */
    static String client = "client";
    static String languageKey = "languageKey";
    static String usage = "usage";
    static String application = "application";
    static String conditionType = "conditionType";
    static String description = "description";

    /**
     * Initialized after the name fields above, since static fields are set in declaration order;
     * moving it above tableName would pass null.
     */
    final static Table TABLE = ConditionDatabases.DATABASE.getTable(tableName);
  }


  /**
   * Internal class describing the table 'tableConditionType' in the persistency layer.
   */
  static class DbConditionType {

    /**
     * Name of the table.
     */
    static String tableName = "tableConditionType";

    /**
     * Column containing the client.
     */
    static String client = "client";

    /**
     * Column containing the usage.
     */
    static String usage = "usage";

    /**
     * Column containing the application.
     */
    static String application = "application";

    /**
     * Column containing the condition type name.
     */
    static String conditionType = "conditionType";

    /**
     * Column containing the reference condition type.
     */
    static String referenceConditionType = "referenceConditionType";

    /**
     * Column containing the access sequence.
     */
    static String accessSequence = "accessSequence";

    /**
     * Column containing the defaulted date proposed as validity end date.
     */
    static String dateProposedAsValidityEndDate = "dateValidityEndDate";

    /**
     * Column containing the defaulted date proposed as validity start date.
     */
    static String dateProposedAsValidityStartDate = "dateValidityStartDate";

    /** Column containing the timestamp for accessing the database table to obtain conditions. */
    static String conditionAccessTimestampName = "conditionAccessTimestamp";

    /**
     * Initialized after tableName for the same declaration-order reason; the two date columns are
     * not read by any query here.
     */
    final static Table TABLE = ConditionDatabases.DATABASE.getTable(tableName);

  }
}
