/*
 * Reads three configuration tables about expiring currencies: object types, warning and error
 * dates per expiry reason and object type, and the old and new currency keys per expiry reason.
 * Each method first checks that its table and table name resolved, and returns an empty array if
 * not. It then projects columns by logical ID, reads all matching rows and copies each one into a
 * transfer object. Object types are read without a filter, while warning periods and expiring
 * currencies are limited to the current user's client.
 */
package com.sap.spe.conversion.dao.standard;

import com.sap.spe.base.database.Table;
import com.sap.spe.conversion.dao.ExpiringCurrencyDAO;
import com.sap.spe.conversion.to.ExpiringCurrenciesObjectTypeTO;
import com.sap.spe.conversion.to.ExpiringCurrenciesWarningDatesTO;
import com.sap.spe.conversion.to.ExpiringCurrencyTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpiringCurrencyDAOImpl implements ExpiringCurrencyDAO, Serializable {
	
	/**
	 * This is the value reported in place of a date that formats as SQL_INITIAL_DATE_STRING in
	 * getWarningPeriods.
	 */
	private static final String INITIAL_DATE_STRING 		= "00000000";
	private static final String SQL_INITIAL_DATE_STRING = "18000101";
	/**
	 * Substituted for a null object type so callers get a non-null string.
	 */
	private static final String EMPTY_STRING 			= "";
	
  /**
   * Holder for the object type table, whose only projected column ID is the same string as the
   * table ID.
   */
  private static final class DbObjectTypeForExpiringCurrencies {

    /** The ID of the table: objectTypeForExpiringCurrencies */
    private static final String TABLE_ID = "objectTypeForExpiringCurrencies";

    private static final String OBJECT_TYPE_EXPIRING_CURR = "objectTypeForExpiringCurrencies";

    /**
     * The table: objectTypeForExpiringCurrencies
     */
    static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
  }
  
  /**
   * Method getObjectTypes.
   * @return ExpiringCurrenciesObjectTypeTO[]
   */
  @Override
  public ExpiringCurrenciesObjectTypeTO[] getObjectTypes() {
    ArrayList objectTypes = new ArrayList();
    boolean forwardRequest = true;
    
    // Both guards return an empty array instead of reading, so a table that did not resolve never
    // reaches the query.
    if (DbObjectTypeForExpiringCurrencies.TABLE == null) {
      return new ExpiringCurrenciesObjectTypeTO[0];
    }
    if (DbObjectTypeForExpiringCurrencies.TABLE.getTableName() == null) {
      return new ExpiringCurrenciesObjectTypeTO[0];
    }
    
    String[] projection = new String[] {
        DbObjectTypeForExpiringCurrencies.TABLE.getColumnName(
            DbObjectTypeForExpiringCurrencies.OBJECT_TYPE_EXPIRING_CURR)
        };

    // Passing null as the query pairs reads the whole table with no client condition, unlike the
    // other two methods.
    res resultSet = db.getDb().db_read_table(forwardRequest,
                                              DbObjectTypeForExpiringCurrencies.TABLE.getTableName(),
                                              null,
                                              projection);
        
    if (!res.db_empty_results_p(resultSet)) {
      // Each pass reads column 0 of the current row and then advances. The loop ends when db_eof_p
      // reports the end of the result.
      while (!resultSet.db_eof_p()) {
        ExpiringCurrenciesObjectTypeTO objectType = new ExpiringCurrenciesObjectTypeTO();

        objectType.type = resultSet.db_get_row_element_string(0);

        objectTypes.add(objectType);
        resultSet.db_next_row_p();
      }
      resultSet.db_finish();
    }
    // toArray with a zero-length typed array returns an array of the right element type and exact
    // size, which is empty when no rows were read.
    return (ExpiringCurrenciesObjectTypeTO[]) objectTypes.
        toArray(new ExpiringCurrenciesObjectTypeTO[0]);
  }

  /**
   * Holder for the warning period table. CLIENT is used only as a filter, and the remaining column
   * IDs are projected in the order listed.
   */
  private static final class DbWarningPeriodForExpiringCurrencies {
    /** The ID of the table: warningPeriodForExpiringCurrencies */
    private static final String TABLE_ID = "warningPeriodForExpiringCurrencies";

    private static final String CLIENT = "client";
    private static final String EXPIRY_REASON = "expiryReason";
    private static final String OBJECT_TYPE_EXPIRING_CURR = "objectTypeForExpiringCurrencies";
    private static final String WARNING_DATE = "warningDate";
    private static final String ERROR_DATE = "errorDate";

    /**
     * The table: warningPeriodForExpiringCurrencies
     */
    static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
  }
  
  /**
   * Method getWarningPeriods.
   * @return ExpiringCurrenciesWarningDatesTO[]
   */
  @Override
  public ExpiringCurrenciesWarningDatesTO[] getWarningPeriods() {
    ArrayList warningPeriods = new ArrayList();
    
    if (DbWarningPeriodForExpiringCurrencies.TABLE == null) {
      return new ExpiringCurrenciesWarningDatesTO[0];
    }
    if (DbWarningPeriodForExpiringCurrencies.TABLE.getTableName() == null) {
      return new ExpiringCurrenciesWarningDatesTO[0];
    }

    // The row indexes below follow this order: 0 is the expiry reason, 1 the object type, 2 the
    // warning date and 3 the error date.
    String[] projection = new String[] {
        DbWarningPeriodForExpiringCurrencies.TABLE.getColumnName(
            DbWarningPeriodForExpiringCurrencies.EXPIRY_REASON),
        DbWarningPeriodForExpiringCurrencies.TABLE.getColumnName(
            DbWarningPeriodForExpiringCurrencies.OBJECT_TYPE_EXPIRING_CURR),
        DbWarningPeriodForExpiringCurrencies.TABLE.getColumnName(
            DbWarningPeriodForExpiringCurrencies.WARNING_DATE),
        DbWarningPeriodForExpiringCurrencies.TABLE.getColumnName(
            DbWarningPeriodForExpiringCurrencies.ERROR_DATE)};

    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    sys_query_pair[] queryPair = new sys_query_pair[] {
        new sys_query_pair(DbWarningPeriodForExpiringCurrencies.TABLE.getColumnName(
            DbWarningPeriodForExpiringCurrencies.CLIENT), client)
    };

    boolean forwardRequest = true;
    res resultSet = db.getDb().db_read_table(forwardRequest,
	  		DbWarningPeriodForExpiringCurrencies.TABLE.getTableName(), queryPair, projection);
  
    if (!res.db_empty_results_p(resultSet)) {
		  while (!resultSet.db_eof_p()) {
	      ExpiringCurrenciesWarningDatesTO warningPeriod = new ExpiringCurrenciesWarningDatesTO();
		  	String type;
		  	
		  	// The object type is read first so that a null value can be swapped for EMPTY_STRING
		  	// before it is stored.
		  	type = resultSet.db_get_row_element_string(1);
		  	if (type==null) {
		  		type = EMPTY_STRING;
		  	}
	      
	      warningPeriod.expiryReason = resultSet.db_get_row_element_string(0);
				warningPeriod.objectTypeForExpiringCurrencies = type;
				// Both dates come back as date objects and are turned into eight-digit YYYYMMDD
				// strings.
				warningPeriod.warningDate = resultSet.db_get_row_element_date(2).formatYYYYMMDD();
				warningPeriod.errorDate = resultSet.db_get_row_element_date(3).formatYYYYMMDD();
				// A date that formats as "18000101" is reported as "00000000" instead; for
				// example, a warning date of 1 January 1800 reaches the caller as "00000000".
				// Other dates pass through unchanged.
				if (warningPeriod.warningDate.equals(SQL_INITIAL_DATE_STRING)) {
					warningPeriod.warningDate = INITIAL_DATE_STRING;
				}
				if (warningPeriod.errorDate.equals(SQL_INITIAL_DATE_STRING)) {
					warningPeriod.errorDate = INITIAL_DATE_STRING;
				}
	      warningPeriods.add(warningPeriod);
	      resultSet.db_next_row_p();
	  	}
	  	resultSet.db_finish();
		}
    return (ExpiringCurrenciesWarningDatesTO[]) warningPeriods.
        toArray(new ExpiringCurrenciesWarningDatesTO[0]);
  }

  /**
   * Holder for the expiringCurrencies table. The old key, expiry reason and new key are projected,
   * and CLIENT is used only as a filter.
   */
  private static final class DbExpiringCurrencies {
    /** The ID of the table: expiringCurrencies */
    private static final String TABLE_ID = "expiringCurrencies";

    private static final String CLIENT = "client";
    private static final String CURRENCY_KEY_OLD = "currencyKeyOld";
    private static final String EXPIRY_REASON = "expiryReason";
    private static final String CURRENCY_KEY_NEW = "currencyKeyNew";

    /**
     * The table: expiringCurrencies
     */
    static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
  }
  
  /**
   * Method getExpiringCurrencies.
   * @return ExpiringCurrencyTO[]
   */
  @Override
  public ExpiringCurrencyTO[] getExpiringCurrencies() {
    ArrayList expiringCurrencies = new ArrayList();
    
		// This is the same guard as in the other two methods: without a resolved table or table
		// name, nothing is read and an empty array is returned.
		if (DbExpiringCurrencies.TABLE == null) {
			return new ExpiringCurrencyTO[0];
		}
		if (DbExpiringCurrencies.TABLE.getTableName() == null) {
		  return new ExpiringCurrencyTO[0];
		}

    String[] projection = new String[] {
        DbExpiringCurrencies.TABLE.getColumnName(
            DbExpiringCurrencies.CURRENCY_KEY_OLD),
        DbExpiringCurrencies.TABLE.getColumnName(
            DbExpiringCurrencies.EXPIRY_REASON),
        DbExpiringCurrencies.TABLE.getColumnName(
            DbExpiringCurrencies.CURRENCY_KEY_NEW)
    };

    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    sys_query_pair[] queryPair = new sys_query_pair[] {
        new sys_query_pair(DbExpiringCurrencies.TABLE.getColumnName(
            DbExpiringCurrencies.CLIENT), client)
    };

    boolean forwardRequest = true;
    db database = db.getDb();
    res resultSet = database.db_read_table(forwardRequest,
	  		DbExpiringCurrencies.TABLE.getTableName(), queryPair, projection);
  
    if (!res.db_empty_results_p(resultSet)) {
		  while (!resultSet.db_eof_p()) {
	      ExpiringCurrencyTO expiringCurrency = new ExpiringCurrencyTO();

	      // Indexes 0, 1 and 2 follow the projection order: old key, expiry reason, new key.
	      expiringCurrency.currencyKeyOld = resultSet.db_get_row_element_string(0);
	      expiringCurrency.expiryReason = resultSet.db_get_row_element_string(1);
	      expiringCurrency.currencyKeyNew = resultSet.db_get_row_element_string(2);
	      expiringCurrencies.add(expiringCurrency);
	      resultSet.db_next_row_p();
	  	}
	  	resultSet.db_finish();
		}
    return (ExpiringCurrencyTO[]) expiringCurrencies.toArray(new ExpiringCurrencyTO[0]);
  }
}
