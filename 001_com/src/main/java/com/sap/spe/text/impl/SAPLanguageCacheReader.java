/*
 * Loads the whole language table into one map from SAP language code to SAPLanguage.
 * SAPLanguageObjectManager fetches this map under the single cache key "LA" and searches it by
 * either code.
 */
package com.sap.spe.text.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.database.Table;
import com.sap.spe.text.bo.SAPLanguage;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache Reader for {@link SAPLanguage}
 */
public class SAPLanguageCacheReader extends BuilderAdapter
{
    
    /**
     * The key parts are not used and no query pairs are passed, so the result does not depend on
     * which key asked for it.
     */
    public Object create(String[] keys)
    {
        
        final String[] projection = {
                SAPLanguageT.TABLE.getColumnName(SAPLanguageT.SAPLANGUAGE),
                SAPLanguageT.TABLE.getColumnName(SAPLanguageT.ISOLANGUAGE)
                } ;
        
        final db database = db.getDb() ;
        
        final res resultSet = database.db_read_table(SAPLanguageT.TABLE.getTableName(), null, projection) ;
        
        // The map stays empty, not null, when the table has no rows, so callers can look up codes
        // without a null check on the map.
        Map languages = new HashMap();
        
        if (! res.db_empty_results_p(resultSet))  
        {
           
            while (! resultSet.db_eof_p() ) {
               SAPLanguage language = 
                   new SAPLanguage(resultSet.db_get_row_element_string_no_nulls(0),
                                   resultSet.db_get_row_element_string_no_nulls(1));
               // Entries are keyed by SAP code. If two rows share a code, the later row replaces
               // the earlier one.
               languages.put(language.getSAPLanguageCode(), language);
               resultSet.db_next_row_p() ;
            }
            resultSet.db_finish() ;
              
        }
        
        return languages;
    }

    	/**
    	 * Language table accessing information.
   */ 
    static final class SAPLanguageT
    {
    	   static final String TABLE_NAME = "SAPLanguage" ;
    	   static final String SAPLANGUAGE = "SAPLanguage" ;   
    	   static final String ISOLANGUAGE = "ISOLanguage" ;
    	   static final Table TABLE = TextDatabases.DATABASE.getTable(TABLE_NAME) ;
    } 
    
}
