/*
 * Reads every exchange rate type defined for the current client and returns them as transfer
 * objects. The nested holder resolves logical column IDs to physical names. The projection order
 * in getExchangeRateTypes decides which row index each field is read from. Rows are collected into
 * a map keyed by type name, so the returned collection has one entry per name.
 */
package com.sap.spe.conversion.dao.standard;

import com.sap.spe.base.database.Table;
import com.sap.spe.conversion.dao.ExchangeRateTypeDAO;
import com.sap.spe.conversion.to.ExchangeRateTypeTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ExchangeRateTypeDAOImpl implements ExchangeRateTypeDAO, Serializable {
	
  /**
   * Holds the logical IDs of the exchange rate type table and its columns. TABLE is looked up from
   * ConversionDatabase once, when this holder is first used.
   */
  private static final class DbCurrencyTranslationExchangeRateType {

    /** The ID of the table: currencyTranslationExchangeRateTypes */
    private static final String TABLE_ID = "currencyTranslationExchangeRateTypes";

    private static final String CLIENT = "client";
    private static final String EXCHANGE_RATE_TYPE = "exchangeRateType";
    private static final String INDICATOR_INVERTED_CALCULATION_ALLOWED = 
																											"indicatorInvertedCalculationAllowed";
    private static final String BASE_CURRENCY = "baseCurrency";
    private static final String INDICATOR_BASE_CURRENCY_FROM	=	"indicatorBaseCurrencyFrom";
    private static final String EXCHANGE_BUYING_AVERAGE_RATE_TYPE = "exchangeBuyingAverageRateType";
  	private static final String EXCHANGE_SELLING_AVERAGE_RATE_TYPE = "exchangeSellingAverageRateType";
  	private static final String INDICATOR_FIXED_EXCHANGE_RATE = "indicatorFixedExchangeRates";
    private static final String INDICATOR_SPECIAL_TRANSLATION_MODEL = "indicatorSpecialTranslationModel";
    
    /**
     * The table: currencyTranslationExchangeRateTypes
     */
    static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
  }

	/**
	 * Method getExchangeRateTypes.
	 * @return Collection
	 */
	@Override
	public Collection getExchangeRateTypes() {
    // The map is keyed by type name, so if two rows share a name, the row read later replaces the
    // earlier one.
    Map exchangeRateTypes = new HashMap();
    ExchangeRateTypeTO exchangeRateType = null; 
    
    // The indexes 0 to 7 in the read loop follow this order exactly, so adding or moving a column
    // means shifting those indexes too.
    String[] projection = new String[] {
        DbCurrencyTranslationExchangeRateType.TABLE.getColumnName(
            DbCurrencyTranslationExchangeRateType.EXCHANGE_RATE_TYPE),
        DbCurrencyTranslationExchangeRateType.TABLE.getColumnName(
            DbCurrencyTranslationExchangeRateType.INDICATOR_INVERTED_CALCULATION_ALLOWED),
        DbCurrencyTranslationExchangeRateType.TABLE.getColumnName(
            DbCurrencyTranslationExchangeRateType.BASE_CURRENCY),
        DbCurrencyTranslationExchangeRateType.TABLE.getColumnName(
            DbCurrencyTranslationExchangeRateType.INDICATOR_BASE_CURRENCY_FROM),
        DbCurrencyTranslationExchangeRateType.TABLE.getColumnName(
            DbCurrencyTranslationExchangeRateType.EXCHANGE_BUYING_AVERAGE_RATE_TYPE),
        DbCurrencyTranslationExchangeRateType.TABLE.getColumnName(
            DbCurrencyTranslationExchangeRateType.EXCHANGE_SELLING_AVERAGE_RATE_TYPE),
        DbCurrencyTranslationExchangeRateType.TABLE.getColumnName(
            DbCurrencyTranslationExchangeRateType.INDICATOR_FIXED_EXCHANGE_RATE),
        DbCurrencyTranslationExchangeRateType.TABLE.getColumnName(
            DbCurrencyTranslationExchangeRateType.INDICATOR_SPECIAL_TRANSLATION_MODEL)};

    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    // The only filter is the current user's client, so all rate types of that client are read.
    sys_query_pair[] queryPair = new sys_query_pair[] {
        new sys_query_pair(DbCurrencyTranslationExchangeRateType.TABLE.getColumnName(
            DbCurrencyTranslationExchangeRateType.CLIENT), client)
    }; 
    
    boolean forwardRequest = true;
	  res resultSet = db.getDb().db_read_table(forwardRequest,
	  		DbCurrencyTranslationExchangeRateType.TABLE.getTableName(), queryPair, projection);
  
		// The loop reads the current row and then advances with db_next_row_p until db_eof_p
		// reports the end. db_finish is reached only when the result held rows.
		if (!res.db_empty_results_p(resultSet)) {
			while (!resultSet.db_eof_p()) {
				exchangeRateType = new ExchangeRateTypeTO(); 
				  
				exchangeRateType.name	= resultSet.db_get_row_element_string(0);
				// The columns use different accessors: boolChar for the three flag columns, char
				// for the base-currency-from indicator, and string_nulls for the base currency.
				exchangeRateType.indicatorInvertedCalculationAllowed	= resultSet.db_get_row_element_boolChar(1);
				exchangeRateType.baseCurrency	= resultSet.db_get_row_element_string_nulls(2);
				exchangeRateType.indicatorBaseCurrencyFrom = resultSet.db_get_row_element_char(3);
				exchangeRateType.exchangeBuyingAverageRateType
											=	resultSet.db_get_row_element_string(4);
				exchangeRateType.exchangeSellingAverageRateType
											=	resultSet.db_get_row_element_string(5);
				exchangeRateType.indicatorFixedExchangeRates =
												resultSet.db_get_row_element_boolChar(6);
				exchangeRateType.indicatorSpecialTranslationModel = resultSet.db_get_row_element_boolChar(7);
				  
				exchangeRateTypes.put(exchangeRateType.name, exchangeRateType);
				resultSet.db_next_row_p();
			}
			resultSet.db_finish();
		}
		// values() is a view of the HashMap, so its iteration order does not follow row order. An
		// empty result yields an empty collection.
		return exchangeRateTypes.values();
	}
}
