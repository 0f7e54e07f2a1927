/*
 * Builds the list of currency units and their translated descriptions from three tables of the
 * conversion database. getCurrencyUnits merges two reads. First, currency code rows for the user's
 * client go into a map keyed by currency name. Then decimal-place rows are matched by name and
 * overwrite a default. getDescriptions is a separate read of one table, filtered by client and
 * language. Each read checks for rows, copies each row by column index, advances and finishes the
 * result set, and returns an empty array when nothing is found.
 */
package com.sap.spe.conversion.dao.standard;

import com.sap.spe.base.database.Table;
import com.sap.spe.conversion.dao.CurrencyUnitDAO;
import com.sap.spe.conversion.to.CurrencyUnitDescriptionTO;
import com.sap.spe.conversion.to.CurrencyUnitTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is the interface in the access layer for
 * database access to the currency code, decimal places and description tables.
 */
public class CurrencyUnitDAOImpl implements CurrencyUnitDAO, Serializable
{     
    public CurrencyUnitTO[] getCurrencyUnits()
    {
        // Keyed by currency name so that the decimal-place pass can find each unit. A repeated
        // name keeps only the last row read.
        Map map = new HashMap();
        CurrencyUnitTO to = null;
        String[] columns = null;

        // read currencyCode
        //some systems do not have the column for primary SAP units 
        //check if that is the case
        if(DbCurrencyCode.TABLE.getColumnName(DbCurrencyCode.PRIMARY_CURRENCY_CODE) != null)
        {
            // A null column name is taken to mean that the primary-unit column is absent, so the
            // third column is requested only when it is mapped.
            columns =  new String[]{ DbCurrencyCode.TABLE.getColumnName(DbCurrencyCode.CURRENCY_KEY), 
                                     DbCurrencyCode.TABLE.getColumnName(DbCurrencyCode.ISO_CURRENCY_CODE),
                                     DbCurrencyCode.TABLE.getColumnName(DbCurrencyCode.PRIMARY_CURRENCY_CODE)
            };
        }
        else
        {
            columns = new String[]{ DbCurrencyCode.TABLE.getColumnName(DbCurrencyCode.CURRENCY_KEY), 
                                    DbCurrencyCode.TABLE.getColumnName(DbCurrencyCode.ISO_CURRENCY_CODE)
            };
        }   

        // Currency codes are limited to the current user's client.
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        sys_query_pair[] query = { new sys_query_pair(DbCurrencyCode.TABLE.getColumnName(DbCurrencyCode.CLIENT), client )};        
        res resSet = db.getDb().db_read_table(true, DbCurrencyCode.TABLE.getTableName(), query, columns);
    
        if (res.db_empty_results_p(resSet) == false)
        {
            while(resSet.db_eof_p() == false)
            {       
                to = new CurrencyUnitTO();
                to.name = resSet.db_get_row_element_string(0);
                to.isoCode = resSet.db_get_row_element_string_nulls(1);
                // Two decimals is the default for any unit with no row in the decimal-places
                // table. For example, a unit whose row gives 0 ends with 0, while one with no row
                // stays at 2.
                to.numberOfDecimals = 2;
                // Repeats the condition used to build the column array, so index 2 is read only
                // when the third column was actually requested; otherwise the flag is false.
                if(DbCurrencyCode.TABLE.getColumnName(DbCurrencyCode.PRIMARY_CURRENCY_CODE) != null)
                {
                    to.isPrimaryUnitForIsoCodeConversion = resSet.db_get_row_element_boolChar(2);
                }
                else
                {
                    to.isPrimaryUnitForIsoCodeConversion= false;     
                }   
                // Puts the unit into the map so the second read can update it by name.
                map.put(to.name, to);
                resSet.db_next_row_p();
            }
            
            resSet.db_finish();
        }
        
        // read the number of decimal places
        columns = new String[]{ DbCurrencyDecimalPlaces.TABLE.getColumnName(DbCurrencyDecimalPlaces.CURRENCY_KEY),
                                DbCurrencyDecimalPlaces.TABLE.getColumnName(DbCurrencyDecimalPlaces.NUMBER_DECIMAL_PLACES)
        };
        // This read passes no query pairs, so decimal-place rows are not filtered by client and
        // are applied only to units already in the map.
        resSet = db.getDb().db_read_table(true, DbCurrencyDecimalPlaces.TABLE.getTableName(), null, columns);
    
        if(res.db_empty_results_p(resSet) == false)
        {
            while(resSet.db_eof_p() == false)
            {       
                String name = resSet.db_get_row_element_string(0);
                to = (CurrencyUnitTO) map.get(name);
                // A decimal-place row for a currency with no code row for this client is skipped
                // rather than creating a new unit.
                if(to != null)
                {
                    to.numberOfDecimals = resSet.db_get_row_element_int(1);
                }
                resSet.db_next_row_p();
            }
            
            resSet.db_finish();
        }
        // The array follows the map's iteration order, so the order of units is not fixed.
        return (CurrencyUnitTO[]) map.values().toArray(new CurrencyUnitTO[0]);
    }    

    public CurrencyUnitDescriptionTO[] getDescriptions(String langu)
    {
        ArrayList list = new ArrayList();
        CurrencyUnitDescriptionTO to = null;
        
        // Column order fixes the getter indices below: 0 currency key, 1 short text, 2 long text.
        String[] columns = { 
                             DbCurrencyCodeDescription.TABLE.getColumnName(DbCurrencyCodeDescription.CURRENCY_KEY),
							 DbCurrencyCodeDescription.TABLE.getColumnName(DbCurrencyCodeDescription.DESCRIPTION_SHORT),
                             DbCurrencyCodeDescription.TABLE.getColumnName(DbCurrencyCodeDescription.DESCRIPTION_LONG)
                            };
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();                    
        // Filters by client and the requested language key, so only translations in that language
        // are returned.
        sys_query_pair[] query = { new sys_query_pair(DbCurrencyCodeDescription.TABLE.getColumnName(DbCurrencyCodeDescription.CLIENT), client), 
		                                  
                                   new sys_query_pair(DbCurrencyCodeDescription.TABLE.getColumnName(DbCurrencyCodeDescription.LANGUAGE_KEY), langu)
                                 };
        
        res resSet = db.getDb().db_read_table(true, DbCurrencyCodeDescription.TABLE.getTableName(), query, columns);
    
        if(res.db_empty_results_p(resSet) == false)
        {
            while(resSet.db_eof_p() == false)
            {
                //parse the result and create TO
                to = new CurrencyUnitDescriptionTO();
                to.currencyName = resSet.db_get_row_element_string(0);
                to.shortDescription = resSet.db_get_row_element_string(1);
                to.longDescription = resSet.db_get_row_element_string(2);
                // Rows are appended as read, with no merging, so each description row yields its
                // own TO.
                list.add(to);
                resSet.db_next_row_p();
            }               
            resSet.db_finish();
        }
        return (CurrencyUnitDescriptionTO[]) list.toArray(new CurrencyUnitDescriptionTO[0]);
    }    

    /**
     * Descriptor for the currency code table. Its TABLE is resolved when this nested class is
     * first initialized.
     */
    private static final class DbCurrencyCode
    {
        private static final String TABLE_ID                 = "currencyCode";
        
        private static final String CLIENT                   = "client";
        private static final String CURRENCY_KEY             = "currencyKey";
        private static final String ISO_CURRENCY_CODE        = "isoCurrencyCode";
        private static final String PRIMARY_CURRENCY_CODE    = "primarySAPCurrencyCodeForISOCode";
        
        static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
    }

    /**
     * Descriptor for the decimal places table, which lists no client column, matching the
     * unfiltered read above.
     */
    private static final class DbCurrencyDecimalPlaces
    {
        private static final String TABLE_ID                 = "currencyDecimalPlaces";
        
        private static final String CURRENCY_KEY             = "currencyKey";
        private static final String NUMBER_DECIMAL_PLACES    = "numberDecimalPlaces";
        
        static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
    }    
    
    /**
     * Descriptor for the description table, queried by client and language.
     */
    private static final class DbCurrencyCodeDescription
    {
        private static final String TABLE_ID                = "currencyCodeDescription";
        
        private static final String CLIENT                  = "client";
        private static final String LANGUAGE_KEY            = "languageKey";
        private static final String CURRENCY_KEY            = "currencyKey";
        private static final String DESCRIPTION_LONG        = "descriptionLong";
        private static final String DESCRIPTION_SHORT       = "descriptionShort";
        
        static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
    } 
}
