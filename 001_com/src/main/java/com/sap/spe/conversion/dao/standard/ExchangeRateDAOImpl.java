/*
 * Looks up one exchange rate row for the current client, rate type and currency pair, and returns
 * it as a transfer object, or null when no row matches. The nested holder turns logical column IDs
 * into the physical column names used to build every projection, filter and sort argument. The
 * exact and non-exact lookups differ only in the date condition. Both go through a single
 * first-row read sorted on the validity start date.
 */
package com.sap.spe.conversion.dao.standard;

import com.sap.spe.base.database.Table;
import com.sap.spe.conversion.dao.ExchangeRateDAO;
import com.sap.spe.conversion.to.ExchangeRateTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;

public class ExchangeRateDAOImpl implements ExchangeRateDAO, Serializable {
  /**
   * Holds the logical IDs of the currencyExchangeRate table and its columns. TABLE is resolved
   * from ConversionDatabase once, when this holder is first used.
   */
  private static final class DbCurrencyExchangeRate {
    /** The ID of the table: currencyExchangeRate */
    private static final String TABLE_ID = "currencyExchangeRate";

    private static final String CLIENT = "client";
    private static final String EXCHANGE_RATE_TYPE = "exchangeRateType";
    private static final String FROM_CURRENCY = "fromCurrency";
    private static final String TO_CURRENCY = "toCurrency";
    private static final String EXCHANGE_RATE_VALIDITY_START_DATE = "exchangeRateValidityStartDate";
    private static final String EXCHANGE_RATE = "exchangeRate";
    private static final String FROM_FACTOR = "fromFactor";
    private static final String TO_FACTOR = "toFactor";

    /** The table: currencyExchangeRate */
    static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.conversion.dao.ExchangeRateDAO#getExchangeRate(java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
   */
  @Override
  public ExchangeRateTO getExchangeRate(String exchangeRateTypeName, String fromCurrency, String toCurrency, String date, boolean exactDate) {
	  // The column order here fixes the row indexes read below: 0 is the start date, 1 the rate, 2
	  // the from factor and 3 the to factor.
	  String[] projection = new String[] {
        DbCurrencyExchangeRate.TABLE.getColumnName(DbCurrencyExchangeRate.EXCHANGE_RATE_VALIDITY_START_DATE),
        DbCurrencyExchangeRate.TABLE.getColumnName(DbCurrencyExchangeRate.EXCHANGE_RATE),
        DbCurrencyExchangeRate.TABLE.getColumnName(DbCurrencyExchangeRate.FROM_FACTOR),
        DbCurrencyExchangeRate.TABLE.getColumnName(DbCurrencyExchangeRate.TO_FACTOR)};

    String[] sorting = new String[] {
        DbCurrencyExchangeRate.TABLE.getColumnName(DbCurrencyExchangeRate.EXCHANGE_RATE_VALIDITY_START_DATE),
    };

    // The current user's client restricts the lookup to that client's rows in both branches.
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    sys_query_pair[] queryPair = null;
    // With exactDate set, the start date column must equal the given date. Otherwise the last pair
    // passes ">=", so every row whose start date compares greater than or equal to the date
    // qualifies.
    if (exactDate) {
      queryPair =
          new sys_query_pair[] {
              new sys_query_pair(DbCurrencyExchangeRate.TABLE.getColumnName(
                  DbCurrencyExchangeRate.CLIENT), client),
              new sys_query_pair(DbCurrencyExchangeRate.TABLE.getColumnName(
              DbCurrencyExchangeRate.EXCHANGE_RATE_TYPE), exchangeRateTypeName),
              new sys_query_pair(DbCurrencyExchangeRate.TABLE.getColumnName(
                  DbCurrencyExchangeRate.FROM_CURRENCY), fromCurrency),
              new sys_query_pair(DbCurrencyExchangeRate.TABLE.getColumnName(
                  DbCurrencyExchangeRate.TO_CURRENCY), toCurrency),
              new sys_query_pair(DbCurrencyExchangeRate.TABLE.getColumnName(
                  DbCurrencyExchangeRate.EXCHANGE_RATE_VALIDITY_START_DATE), date)};
    } else {
      queryPair = new sys_query_pair[] {
        new sys_query_pair(DbCurrencyExchangeRate.TABLE.getColumnName(
          DbCurrencyExchangeRate.CLIENT), client),
        new sys_query_pair(DbCurrencyExchangeRate.TABLE.getColumnName(
          DbCurrencyExchangeRate.EXCHANGE_RATE_TYPE), exchangeRateTypeName),
        new sys_query_pair(DbCurrencyExchangeRate.TABLE.getColumnName(
        			DbCurrencyExchangeRate.FROM_CURRENCY), fromCurrency),
        new sys_query_pair(DbCurrencyExchangeRate.TABLE.getColumnName(
          DbCurrencyExchangeRate.TO_CURRENCY), toCurrency),
        new sys_query_pair(DbCurrencyExchangeRate.TABLE.getColumnName(
          DbCurrencyExchangeRate.EXCHANGE_RATE_VALIDITY_START_DATE), date,
          ">=")
        };
    } 
    
    boolean forwardRequest = true;
	  // db_read_first_row returns only the first row of the result ordered by the sorting column,
	  // so when several dates qualify just one becomes the result.
	  res resultSet = db.getDb().db_read_first_row(forwardRequest,
																										 DbCurrencyExchangeRate.TABLE.getTableName(),
																										 queryPair,
																										 projection,
																										 sorting);
	  ExchangeRateTO exchangeRate = null;
	  
		// An empty result leaves exchangeRate null, and that null is what the caller receives.
		if (!res.db_empty_results_p(resultSet)) {
			exchangeRate = new ExchangeRateTO();
			exchangeRate.date  = resultSet.db_get_row_element_string_no_nulls(0);
			exchangeRate.rate  = resultSet.db_get_row_element_decimal(1);
			// The factors come back as decimals and are truncated by intValue; for example, 2.5
			// would become 2.
			exchangeRate.fromFactor = resultSet.db_get_row_element_decimal(2).intValue();
			exchangeRate.toFactor = resultSet.db_get_row_element_decimal(3).intValue();
			resultSet.db_finish();
		}
	  
	  return exchangeRate;
  } 
}
