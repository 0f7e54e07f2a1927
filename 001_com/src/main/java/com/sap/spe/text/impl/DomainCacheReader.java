/*
 * Builds a Domain for one cache key by reading every row of the domain table that matches the
 * domain name and language, and collecting each row's description and value. The rows are first
 * gathered as transfer objects and then copied into two arrays of equal length. This keeps the
 * text and the value at one index from the same row, which Domain.getText relies on. An empty
 * result gives null, and TableField turns that into empty arrays.
 */
package com.sap.spe.text.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.database.Table;
import com.sap.spe.text.bo.Domain;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cache Reader for {@link IDomain}
 */
public class DomainCacheReader extends BuilderAdapter
{
    
    public Object create(String[] keys)
    {
        // As in the other readers, each '#' is turned back into '/', and the Domain is named with
        // this restored name.
        final String domainName = keys[1].replace('#', '/') ;
        final String language  = keys[2] ;
        
        final String[] projection = {
            DomainT.TABLE.getColumnName(DomainT.description),
            DomainT.TABLE.getColumnName(DomainT.singleValueOrUpperLimit)
            } ;
        
        final sys_query_pair[] queryPairs = {
                new sys_query_pair(DomainT.TABLE.getColumnName(DomainT.domainName), domainName),
                new sys_query_pair(DomainT.TABLE.getColumnName(DomainT.languageKey), language)
                } ;

                
        final db database = db.getDb() ;
        
        final res resultSet = database.db_read_table(DomainT.TABLE.getTableName(), queryPairs, projection) ;
        
        Domain domain = null ;
         
        if (! res.db_empty_results_p(resultSet))  
        {
        
            final List domainList = new ArrayList() ;    
            // Each row is read before db_next_row_p moves the cursor on, and the loop ends when
            // db_eof_p reports the end.
            while (! resultSet.db_eof_p() ) 
            {
                final DomainTO to = new DomainTO(resultSet.db_get_row_element_string_no_nulls(0), 
                    resultSet.db_get_row_element_string_no_nulls(1)) ;
                resultSet.db_next_row_p() ;
                domainList.add(to) ;
            }
            resultSet.db_finish() ;

        
            // For rows with values "A", "B", "C" and texts "Alpha", "Beta", "Gamma", values
            // becomes {"A","B","C"} and texts becomes {"Alpha","Beta","Gamma"}, so getText("B")
            // returns "Beta".
            final String[] texts = new String[domainList.size()];
            final String[] values = new String[domainList.size()];
            int i = 0;
            //be careful -- the indexes in texts/values array have to be correlative
            for (Iterator iter = domainList.iterator(); iter.hasNext();) 
            {
                final DomainTO to = (DomainTO) iter.next();
                texts[i] = to.description;
                values[i] = to.singleValue;
                i++;
            }
            domain = new Domain(domainName, texts, values);
        }
        
            
        return domain ;
    }
    
    /**
    * Transfer object
    */
    private class DomainTO 
    {
        public String description ;
        public String singleValue ;
        
        public DomainTO(String description, String singleValue)
        {
            this.description = description ;
            this.singleValue = singleValue ;
        }
    }
    
    	/**
    	 * Domain table accessing information.
   */ 
    static final class DomainT
    {
    	   static final String TABLE_NAME = "domain" ;
    	   static final String domainName = "domainName" ;        
    	   static final String languageKey = "languageKey" ;    
    	   static final String description = "description" ;        
    	   static final String singleValueOrUpperLimit = "singleValueOrUpperLimit" ;   
    	   
    	   static final Table TABLE = TextDatabases.DATABASE.getTable(TABLE_NAME) ;
    }
    
}
