package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.ConditionTableDAO;
import com.sap.spe.condmgnt.customizing.to.ConditionTableTO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConditionTableDAOImpl implements ConditionTableDAO {

  /** Retrieve customizing data for a condition table. Database table: tableConditionTable. */
  public ConditionTableTO getConditionTable(String application, String usage, String conditionTableName) {
    // Read the condition table TO from the database
    String[] projection = { DbConditionTable.TABLE.getColumnName(DbConditionTable.CONDITION_TABLE),
                            DbConditionTable.TABLE.getColumnName(DbConditionTable.INDICATOR_NAMESPACE) };
    sys_query_pair[] queryPairs = { new sys_query_pair(DbConditionTable.TABLE.getColumnName(DbConditionTable.APPLICATION), application),
                                    new sys_query_pair(DbConditionTable.TABLE.getColumnName(DbConditionTable.USAGE), usage),
                                    new sys_query_pair(DbConditionTable.TABLE.getColumnName(DbConditionTable.CONDITION_TABLE_NAME_PART), conditionTableName) };
    // The short table name is the lookup key; the long name is read back as column 0.
    res resultSet = db.getDb().db_read_table(DbConditionTable.TABLE.getTableName(), queryPairs, projection);
    
    // Stays null when no usable row is found, so callers must handle a null result.
    ConditionTableTO ctTO = null;
    
    if (!res.db_empty_results_p(resultSet)) {
      // Although more than one row can be found the first one is used,
      // but the following code makes sure that a row is found 
      if (!resultSet.db_eof_p() && resultSet.db_get_row_element_string_nulls(0) != null) {
        ctTO = new ConditionTableTO();
        ctTO.application = application;
        ctTO.usage = usage;
        ctTO.conditionTable = conditionTableName;
        ctTO.conditionTableFullName = resultSet.db_get_row_element_string_nulls(0);
        // Column 1 is read as a boolean flag character and becomes the namespace indicator.
        ctTO.useNamespace = resultSet.db_get_row_element_boolChar(1);
        // Always set to true; the table holds no column for it.
        ctTO.hasValidityPeriod = true;

        // Runs a second query against the fields table and fills the key and data field lists.
        enrichVariableKeyAndDataFields(ctTO);
      }
      
      // Only the first row is used; any further rows are released unread.
      resultSet.db_finish();
    }

    return ctTO;
  }
  
  /** Retrieve customizing data for variable condition key fields and variable condition data fields of a condition table.
   * Database table: tableConditionTableFields. */
  private void enrichVariableKeyAndDataFields(ConditionTableTO conditionTableTO) {
    // Initialize condition table TO
    conditionTableTO.variableKeyFields = new ArrayList(10);
    // These lists are always created, so a table with no field rows yields empty lists rather than
    // null.
    conditionTableTO.variableDataFields = new ArrayList(5);
    // Read condition table fields from database table
    String[] projection = { DbConditionTableFields.TABLE.getColumnName(DbConditionTableFields.INDICATOR_KEY_FIELD),
                            DbConditionTableFields.TABLE.getColumnName(DbConditionTableFields.CONDITION_TABLE_FIELD_ID),
                            DbConditionTableFields.TABLE.getColumnName(DbConditionTableFields.CONDITION_TABLE_FIELD) };
    sys_query_pair[] queryPairs = { new sys_query_pair(DbConditionTableFields.TABLE.getColumnName(DbConditionTableFields.APPLICATION), conditionTableTO.application),
                                    new sys_query_pair(DbConditionTableFields.TABLE.getColumnName(DbConditionTableFields.USAGE), conditionTableTO.usage),
                                    new sys_query_pair(DbConditionTableFields.TABLE.getColumnName(DbConditionTableFields.CONDITION_TABLE_NAME_PART), conditionTableTO.conditionTable) };
    // Sort result set by key indicator and condition table field ID
    String[] sorting = { DbConditionTableFields.TABLE.getColumnName(DbConditionTableFields.APPLICATION),
                         DbConditionTableFields.TABLE.getColumnName(DbConditionTableFields.USAGE),
                         DbConditionTableFields.TABLE.getColumnName(DbConditionTableFields.CONDITION_TABLE_NAME_PART),
                         DbConditionTableFields.TABLE.getColumnName(DbConditionTableFields.INDICATOR_KEY_FIELD),
                         DbConditionTableFields.TABLE.getColumnName(DbConditionTableFields.CONDITION_TABLE_FIELD_ID) };
    // Sorting by the key flag and then the field ID keeps fields within each list in field ID
    // order, which callers may depend on.
    res resultSet = db.getDb().db_read_table(DbConditionTableFields.TABLE.getTableName(), queryPairs, projection, sorting);

    if (!res.db_empty_results_p(resultSet)) {
      while (!resultSet.db_eof_p()) {
        String fieldName = resultSet.db_get_row_element_string_nulls(2);
        // Don't accept rows without a field name 
        if (fieldName != null) {
          boolean keyField = resultSet.db_get_row_element_boolChar(0);
          // A true flag puts the field into the key list, any other value into the data list.
          if (keyField)  
            conditionTableTO.variableKeyFields.add(fieldName);
          else  
            conditionTableTO.variableDataFields.add(fieldName);
        }
        resultSet.db_next_row_p();
      }
      // Release the result set again
      resultSet.db_finish();
    }
  }
  
  /** Select the condition table name of a condition for a certain key variant. Database table: tableConditionTableRef. */
  public String getConditionTableName(String application, String varnumh) {
    String[] projection = {DbConditionTableRef.TABLE.getColumnName(DbConditionTableRef.CONDITION_TABLE_NAME_PART)};
    // Unlike the other reads in this class, this lookup is restricted to the current user's
    // client.
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();    
    sys_query_pair[] queryPair = { new sys_query_pair(DbConditionTableRef.TABLE.getColumnName(DbConditionTableRef.CLIENT), client),
                                   new sys_query_pair(DbConditionTableRef.TABLE.getColumnName(DbConditionTableRef.VARNUMH), varnumh),
                                   new sys_query_pair(DbConditionTableRef.TABLE.getColumnName(DbConditionTableRef.APPLICATION), application) };
      
    // Read the condition table name part from the database
    res resultSet = db.getDb().db_read_table(DbConditionTableRef.TABLE.getTableName(), queryPair, projection);

    // The name part of the last row read is returned
    String tableNamePart = null;

    // The do-while reads the first row before testing the cursor, which is only valid because an
    // empty result was excluded above.
    if(!res.db_empty_results_p(resultSet)) {
      do {
        // Each row overwrites the previous one, so with several matches the last row wins; a null
        // column also yields null.
        tableNamePart = resultSet.db_get_row_element_string_nulls(0);
      } while (resultSet.db_next_row_p());

      // Release the result set again
      resultSet.db_finish();
    }

    // Null when nothing matched.
    return tableNamePart;
  }


  /** For certain application and usage retrieve the descriptions of all condition tables in a specific language.
   * Database table: conditionTableDescription.  */
  public Map getDescriptions(String application, String usage, String language) {

    // Query with certain application, usage and language just returning the description
    sys_query_pair[] queryPair = new sys_query_pair[] {new sys_query_pair(DbConditionTableDescription.TABLE.getColumnName(DbConditionTableDescription.APPLICATION), application),
                                                       new sys_query_pair(DbConditionTableDescription.TABLE.getColumnName(DbConditionTableDescription.USAGE), usage),
                                                       new sys_query_pair(DbConditionTableDescription.TABLE.getColumnName(DbConditionTableDescription.LANGUAGE_KEY), language) };
    // Column 0 becomes the map key and column 1 the value, so this order must match the put below.
    String[] projection = { DbConditionTableDescription.TABLE.getColumnName(DbConditionTableDescription.CONDITION_TABLE_NAME_PART),
                            DbConditionTableDescription.TABLE.getColumnName(DbConditionTableDescription.DESCRIPTION) };
    res resultSet = db.getDb().db_read_table(DbConditionTableDescription.TABLE.getTableName(), queryPair, projection);

    // Fill the result map with the descriptions
    Map descriptions = new HashMap();

    // Duplicate table names overwrite earlier entries, so only the last description per name is
    // kept.
    if(!res.db_empty_results_p(resultSet)) {
      while(!resultSet.db_eof_p()) {
        // Put result into map Condition Table Name -> Description 
        descriptions.put(resultSet.db_get_row_element_string(0), resultSet.db_get_row_element_string(1));
        resultSet.db_next_row_p();
      }

      // Release the result set again
      resultSet.db_finish();
    }
    
    // Never null; an empty map means no descriptions exist in that language.
    return descriptions;
  }

  /**
   * Internal class describing the table 'tableConditionTableFields' in the persistency layer.
   */
  static class DbConditionTableFields {

    /**
     * Name of the table.
     */
    final static String TABLE_NAME = "tableConditionTableFields";

    /**
     * Column containing the application.
     */
    final static String APPLICATION = "application";

    /**
     * Column containing the usage.
     */
    final static String USAGE = "usage";

    /**
     * Column containing the condition table name part.
     */
    final static String CONDITION_TABLE_NAME_PART = "conditionTable";

    /**
     * Column containing the indicator key field.
     */
    final static String INDICATOR_KEY_FIELD = "keyflag";
    
    /**
     * Column containing the condition table field ID.
     */
    final static String CONDITION_TABLE_FIELD_ID = "fieldNameId";

    /**
     * Column containing the condition table field.
     */
    final static String CONDITION_TABLE_FIELD = "fieldName";

    /**
     * Resolved once at class initialization from the shared condition database.
     */
    final static Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
  }
  
  /**
   * Internal class describing the table 'conditionTableDescription' in the persistency layer.
   */
  static class DbConditionTableDescription {

    /**
     * Name of the table.
     */
    final static String TABLE_NAME = "conditionTableDescription";

    /**
     * Column containing the application.
     */
    final static String APPLICATION = "application";

    /**
     * Column containing the usage.
     */
    final static String USAGE = "usage";

    /**
     * Column containing the condition table name part.
     */
    final static String CONDITION_TABLE_NAME_PART = "conditionTable";

    /**
     * Column containing the language key.
     */
    final static String LANGUAGE_KEY = "languageKey";

    /**
     * Column containing the description.
     */
    final static String DESCRIPTION = "description";

    /**
     * Resolved once at class initialization from the shared condition database.
     */
    final static Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
  }

  /**
   * Internal class describing the table 'tableConditionTable' in the persistency layer.
   */
  static class DbConditionTable {

    /**
     * Name of the table.
     */
    final static String TABLE_NAME = "tableConditionTable";

    /**
     * Column containing the application.
     */
    final static String APPLICATION = "application";

    /**
     * Column containing the usage.
     */
    final static String USAGE = "usage";

    /**
     * Column containing the condition table name part in short format.
     */
    final static String CONDITION_TABLE_NAME_PART = "conditionTable";

    /**
     * Column containing the condition table name part in long format.
     */
    final static String CONDITION_TABLE = "conditionTableLong";

    /**
     * Column containing the indicator namespace.
     */
    final static String INDICATOR_NAMESPACE = "namespace";

    /**
     * Resolved once at class initialization from the shared condition database.
     */
    final static Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
  }

  /**
   * Internal class describing the table 'tableConditionTableRef' in the persistency layer.
   */
  static class DbConditionTableRef {

    /**
     * Name of the table.
     */
    final static String TABLE_NAME = "tableConditionTableRef";

    /**
     * Column containing the client.
     */
    final static String CLIENT = "client";

    /**
     * Column containing the key variant.
     */
    final static String VARNUMH = "varnumh";

    /**
     * Column containing the application.
     */
    final static String APPLICATION = "application";

    /**
     * Column containing the usage.
     */
    final static String USAGE = "usage";

    /**
     * Column containing the name of the condition table part in short format.
     */
    final static String CONDITION_TABLE_NAME_PART = "conditionTable";


    /**
     * Resolved once at class initialization from the shared condition database.
     */
    final static Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
  }
    
}
