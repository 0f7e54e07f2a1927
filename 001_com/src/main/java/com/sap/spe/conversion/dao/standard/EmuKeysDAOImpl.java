/*
 * Reads the monetary-union settings (new currency key, exchange rate type for fixed rates and a
 * date) for the current client and one fixed union key. Before querying, getEmuKeys checks on
 * every call whether the table exists. On a database whose system type is "datasource", the table
 * is assumed present. Otherwise the DD02L table is searched for the name EWUKEYS. Only the first
 * result row is used, and null is returned when the table is absent or no row matches.
 */
package com.sap.spe.conversion.dao.standard;

import com.sap.spe.base.database.Table;
import com.sap.spe.conversion.dao.EmuKeysDAO;
import com.sap.spe.conversion.to.EmuKeysTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.logging.Location;
import com.sap.vmc.runtime.RuntimeInformation;
import com.sap.vmc.runtime.info.DatabaseSystem;

import java.io.Serializable;

/**
 * DAO for database access to the European monetary union keys.
 */
public class EmuKeysDAOImpl implements EmuKeysDAO, Serializable
{
	/**
	 * Fixes the version identifier of this class's serialized form.
	 */
	private static final long serialVersionUID = 2377805549045475826L;

	/**
     * The table EWUKEYS may be unavailable,
     * so we must check explicitly.
     */
    private static boolean isEmuKeysTableAvailable()
    {
    	boolean result = false;
    	
    	// On a "datasource" system the lookup is skipped and the table is taken as available.
    	if(isMobileSales())
    	{
    		result = true;
    	}
    	else
    	{
			String[] columns = { "TABNAME" };
			// Looks for a row whose TABNAME equals EWUKEYS; any row at all counts as proof that
			// the table exists.
			sys_query_pair[] query = { new sys_query_pair("TABNAME", "EWUKEYS") 
			};
			res resSet = db.getDb().db_read_table(true, "DD02L", query, columns);
			if (res.db_empty_results_p(resSet) == false)
			{
			    resSet.db_finish();
			    result = true;
			}
			else
			{
			    result = false;
			}
    	}
        return result;
    }    
    
    /**
     * Check explicitly if we run in an IMC mobile sales system.
     */
    private static boolean isMobileSales()
	{
    	return isMobileSalesIMCPatch();
	}

    /**
     * Mobile sales patch for IMC, recognized by the database system type "datasource".
     */
    private static boolean isMobileSalesIMCPatch()
    {
    	// The system type string of the database info decides the branch. equals is called on the
    	// literal, so a null type gives false rather than an exception.
    	DatabaseSystem dbSys = RuntimeInformation.getInstance().getDatabaseInfo();
    	String type = dbSys.getSystemType();
    	return "datasource".equals(type);
    }
    
    private static final Location LOCATION = Location.getLocation(EmuKeysDAOImpl.class);
    
    public EmuKeysTO getEmuKeys()
    {
        EmuKeysTO eto = null;
        
        // The availability check runs again on every call, because its result is not cached.
        if (isEmuKeysTableAvailable() == true)
        {
            // Only rows with this monetary union key are read, together with the current client.
            String emuKey = "EWWU";
            String[] columns = { DbEuropeanMonetaryUnion.TABLE.getColumnName(DbEuropeanMonetaryUnion.NEW_CURRENCY_KEY),
                                 DbEuropeanMonetaryUnion.TABLE.getColumnName(DbEuropeanMonetaryUnion.EXCHANGE_RATE_TYPE_FIXED_RATES),
                                 DbEuropeanMonetaryUnion.TABLE.getColumnName(DbEuropeanMonetaryUnion.DATE)
            };
            String client = RuntimeInformation.getInstance().getUserInfo().getClient();
            sys_query_pair[] query = { new sys_query_pair(DbEuropeanMonetaryUnion.TABLE.getColumnName(DbEuropeanMonetaryUnion.CLIENT), client),
                                       new sys_query_pair(DbEuropeanMonetaryUnion.TABLE.getColumnName(DbEuropeanMonetaryUnion.MONETARY_UNION_KEY), emuKey)
            };
        
            res resSet = db.getDb().db_read_table(true, DbEuropeanMonetaryUnion.TABLE.getTableName(), query, columns);
        
            // Only the first row is copied; any further matching rows are ignored.
            if (res.db_empty_results_p(resSet) == false)
            {
                eto = new EmuKeysTO();              
                eto.newCurrencyKey = resSet.db_get_row_element_string(0);
                eto.exchangeRateTypeFixedRates = resSet.db_get_row_element_string(1);
                // The date is kept as a string, not parsed.
                eto.date = resSet.db_get_row_element_string_no_nulls(2);             
                resSet.db_finish();
            }
        }
    
        return eto;
    }    
    
    /**
     * Descriptor for the monetary union table; TABLE is resolved when this nested class is first
     * initialized.
     */
    private static final class DbEuropeanMonetaryUnion
    {
            private static final String TABLE_ID                         = "europeanMonetaryUnion";
            
            private static final String CLIENT                           = "client";
            private static final String MONETARY_UNION_KEY               = "monetaryUnionKey";
            private static final String NEW_CURRENCY_KEY                 = "newCurrencyKey";
            private static final String EXCHANGE_RATE_TYPE_FIXED_RATES   = "exchangeRateTypeFixedRates";
            private static final String DATE                             = "date";
            
            static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
    }
}
