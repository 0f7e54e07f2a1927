/*
 * Reads currency conversion factors, and the source currencies that convert into a euro unit, from
 * the currency conversion factor table of the conversion database. Every read is limited to the
 * current user's client. Both methods build a list of column/value query pairs and request a fixed
 * list of columns. They then walk the result set row by row, copy each row into a list and finish
 * the set afterwards. No instance state is kept, so calls are independent, and a read that finds
 * nothing gives an empty array rather than null.
 */
package com.sap.spe.conversion.dao.standard;

import com.sap.spe.base.database.Table;
import com.sap.spe.conversion.dao.ConversionFactorDAO;
import com.sap.spe.conversion.to.ConversionFactorTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO for database access to the currency conversion factors.
 */
public class ConversionFactorDAOImpl implements ConversionFactorDAO, Serializable
{ 
    /**
     * Reads the database for all conversion factors with the
     * given exchange rate type, source and target currency.
     * @param exRateTypeName name of the exchange rate type (key)
     * @param fromUnit name of the source unit (key)
     * @param toUnit name of the target unit (key)
     * @return instances of the conversion factor tuples, never <code>null</code>
     */ 
    public ConversionFactorTO[] getConversionFactors(String exRateTypeName, 
                                                     String fromUnit, String toUnit)
    {
        // Rows are collected here so that a read with no rows still converts to a zero-length
        // array at the end.
        List list = new ArrayList();
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        // All four key fields are matched for equality: client, exchange rate type, source
        // currency and target currency.
        sys_query_pair[] query = { new sys_query_pair(DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.CLIENT), client),
		                           new sys_query_pair(DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.EXCHANGE_RATE_TYPE), exRateTypeName),
                                   new sys_query_pair(DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.FROM_CURRENCY), fromUnit),
                                   new sys_query_pair(DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.TO_CURRENCY), toUnit) 
        };                          
        // The order of this array fixes the index each getter below uses: 0 start date, 1
        // from-factor, 2 to-factor, 3 alternative rate type, 4 alternative start date. Reordering
        // one without the other reads the wrong column.
        String[] columns = { DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.FACTOR_VALIDITY_START_DATE),
                             DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.FROM_FACTOR),
                             DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.TO_FACTOR),
						     DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.EXCHANGE_RATE_TYPE_ALTERNATIVE),
                             DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.FACTOR_VALIDITY_START_DATE_ALTERNATIVE)
        };

        // Sorting on the validity start date makes the returned array follow the order of the
        // factor validity periods.
        String[] sortBy = { DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.FACTOR_VALIDITY_START_DATE) };
                          
        res resSet = db.getDb().db_read_table(true, DbCurrencyConversionFactor.TABLE.getTableName(), 
                                              query, columns, sortBy);
        // When the read finds no rows, the loop and db_finish are skipped and the empty list is
        // returned.
        if (res.db_empty_results_p(resSet) == false)
        {
            while(resSet.db_eof_p() == false)
            {
                // parse the result and create TO
                ConversionFactorTO to = new ConversionFactorTO();
                // The start date is stored as a string and parsed here, while the alternative
                // start date in column 4 is fetched directly as a date.
                to.date = SAPDate.parseInvertedYYYYMMDD(resSet.db_get_row_element_string(0));
                // Both factors arrive as decimals and are narrowed to int with intValue.
                to.fromFactor = resSet.db_get_row_element_decimal(1).intValue();
                to.toFactor = resSet.db_get_row_element_decimal(2).intValue();
                to.altExRateTypeName = resSet.db_get_row_element_string(3);                                            
                to.altDate = resSet.db_get_row_element_date(4);                                            
                list.add(to);
                // Advancing is what ends the loop, because the set reports end of file after the
                // last row.
                resSet.db_next_row_p();
            }
            // Releases the result set once all rows have been copied.
            resSet.db_finish();
        }
        return (ConversionFactorTO[]) list.toArray(new ConversionFactorTO[0]);
    }
    
    public String[] getEmuCurrencyUnits(String exRateTypeName, String euroUnit)
    {
        List retList = new ArrayList();
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        // With no exchange rate type there is nothing to match, so an empty array is returned
        // without reading the database.
        if (exRateTypeName == null)
        {
            return (String[]) retList.toArray(new String[0]);
        }
        // Matches every factor row for the client and rate type whose target is the given euro
        // unit. The source currency is left open, so every source that converts into the euro unit
        // is found.
        sys_query_pair[] query = { new sys_query_pair(DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.CLIENT), client),
                                   new sys_query_pair(DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.EXCHANGE_RATE_TYPE), exRateTypeName),
                                   new sys_query_pair(DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.TO_CURRENCY), euroUnit)
        };                            
        // Only the source currency column is read, so each row contributes one string at index 0.
        String[] columns = { DbCurrencyConversionFactor.TABLE.getColumnName(DbCurrencyConversionFactor.FROM_CURRENCY),                  
        };

        // No sort order is passed here, so the names come back in whatever order the read yields,
        // and a source currency found in several rows appears once per row.
        res resSet = db.getDb().db_read_table(true, DbCurrencyConversionFactor.TABLE.getTableName(), 
                                              query, columns);
        if (res.db_empty_results_p(resSet) == false)
        {
            while(resSet.db_eof_p() == false)
            {       
                // Index 0 holds the source currency column requested above.
                String toCurrency = resSet.db_get_row_element_string(0);
                retList.add(toCurrency);
                resSet.db_next_row_p();
            }
            resSet.db_finish();
        }
        return (String[]) retList.toArray(new String[0]);
    }
    
    /**
     * Maps the logical table and column identifiers used above to physical names through the
     * conversion database. The String constants are compile-time constants, so only reading TABLE
     * triggers this nested class's initialization and the table lookup.
     */
    private static final class DbCurrencyConversionFactor
    {
        private static final String TABLE_ID                                 = "currencyConversionFactor";
        
        private static final String CLIENT                                   = "client";
        private static final String EXCHANGE_RATE_TYPE                       = "exchangeRateType";
        private static final String FROM_CURRENCY                            = "fromCurrency";
        private static final String TO_CURRENCY                              = "toCurrency";
        private static final String FACTOR_VALIDITY_START_DATE               = "factorValidityStartDate";
        private static final String FROM_FACTOR                              = "fromFactor";
        private static final String TO_FACTOR                                = "toFactor";       
        private static final String EXCHANGE_RATE_TYPE_ALTERNATIVE           = "exchangeRateTypeAlternative";
        private static final String FACTOR_VALIDITY_START_DATE_ALTERNATIVE   = "factorValidityStartDateAlternative";
        
        static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
    }    
}
