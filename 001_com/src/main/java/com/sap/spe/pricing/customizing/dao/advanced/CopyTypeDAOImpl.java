/*
 * Loads copy type Customizing for the current user's client. getCopyTypes builds one CopyTypeTO
 * per row of the copy type table, while getDescriptions builds a name-to-description map from a
 * separate description table filtered by language. Each method runs a single table read, walks the
 * result row by row, calls db_finish only when rows were found, and otherwise returns an empty
 * collection. The two nested classes hold the logical keys from which the table and column names
 * are resolved.
 */
package com.sap.spe.pricing.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.pricing.customizing.dao.CopyTypeDAO;
import com.sap.spe.pricing.customizing.dao.PricingDatabase;
import com.sap.spe.pricing.customizing.to.CopyTypeTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyTypeDAOImpl implements CopyTypeDAO {

  @Override
  public List getCopyTypes() {
    // Indexes 0, 1 and 2 read in the loop follow the order of this array.
    String[] fields = { DbCopyType.TABLE.getColumnName(DbCopyType.NAME), DbCopyType.TABLE.getColumnName(DbCopyType.FORMULA_NUMBER),
      DbCopyType.TABLE.getColumnName(DbCopyType.COPY_ABSOLUTE_ITEM_CONDITIONS) };
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    // Only the client filters this read, so every copy type of the client is returned.
    sys_query_pair[] queryPairs = { new sys_query_pair(DbCopyType.TABLE.getColumnName(DbCopyType.CLIENT), client) };

    final res result = db.getDb().db_read_table(DbCopyType.TABLE.getTableName(), queryPairs, fields);
    List copyTypes = new ArrayList();
    if ( !res.db_empty_results_p(result)) {
      while ( !result.db_eof_p()) {
        CopyTypeTO copyType = new CopyTypeTO();
        copyType.name = result.db_get_row_element_string_no_nulls(0);
        // The formula number is read as a decimal and converted to an int with intValue.
        copyType.formulaNumber = result.db_get_row_element_decimal(1).intValue();
        copyType.copyAbsoluteItemConditions = result.db_get_row_element_char(2);
        copyTypes.add(copyType);
        result.db_next_row_p();
      }
      result.db_finish();
    }
    return copyTypes;
  }

  @Override
  public Map getDescriptions(String language) {
    String[] fields = {
      DbCopyTypeDescription.TABLE.getColumnName(DbCopyTypeDescription.NAME),
      DbCopyTypeDescription.TABLE.getColumnName(DbCopyTypeDescription.DESCRIPTION)
      };
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    // Client and language together restrict the rows; a language without entries yields an empty
    // map.
    sys_query_pair[] queryPairs = { new sys_query_pair(
      DbCopyTypeDescription.TABLE.getColumnName(DbCopyTypeDescription.CLIENT), client),
      new sys_query_pair(DbCopyTypeDescription.TABLE.getColumnName(DbCopyTypeDescription.LANGUAGE), language) };

    final res result = db.getDb().db_read_table(DbCopyTypeDescription.TABLE.getTableName(), queryPairs, fields);
    Map descriptions = new HashMap();
    if ( !res.db_empty_results_p(result)) {
      while ( !result.db_eof_p()) {
        // Keyed by name; if two rows carried the same name, the later description would overwrite
        // the earlier one in the HashMap.
        descriptions.put(result.db_get_row_element_string_no_nulls(0), result.db_get_row_element_string(1));
        result.db_next_row_p();
      }
      result.db_finish();
    }
    return descriptions;
  }

  /**
   * Logical keys of the copy type table, resolved to a Table when the class is first used.
   */
  private static final class DbCopyType {

    static final String TABLE_ID = "copyType";
    static final String CLIENT = "client";
    static final String NAME = "name";
    static final String FORMULA_NUMBER = "formulaNumber";
    static final String COPY_ABSOLUTE_ITEM_CONDITIONS = "copyAbsoluteItemConditions";

    static final Table TABLE = PricingDatabase.DATABASE.getTable(DbCopyType.TABLE_ID);

  }

  /**
   * Logical keys of the description table, which is keyed by client, language and name.
   */
  private static class DbCopyTypeDescription {

    static final String TABLE_ID = "copyTypeDescription";
    static final String CLIENT = "client";
    static final String LANGUAGE = "languageKey";
    static final String NAME = "name";
    static final String DESCRIPTION = "description";

    static final Table TABLE = PricingDatabase.DATABASE.getTable(DbCopyTypeDescription.TABLE_ID);

  }
}
