/*
 * Builds a DataElement for one cache key by reading the data element table of the text database,
 * filtered by name and language. The cache passes the key in as an array of parts, and the '#'
 * substitution made by the object manager is undone before the query runs. Returns null when no
 * row matches.
 */
package com.sap.spe.text.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.database.Table;
import com.sap.spe.text.bo.DataElement;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

/**
 * Cache Reader for {@link DataElement}
 */
public class DataElementCacheReader extends BuilderAdapter
{
    
    public Object create(String[] keys)
    {
        // Index 1 holds the name and index 2 the language. Every '#' becomes '/', so "ABC#X" is
        // queried as "ABC/X", reversing the replacement made in TextObjectManager.
        final String dataEl = keys[1].replace('#', '/') ;
        final String language = keys[2] ;
        
        // The column order here fixes the row indexes read below: index 0 is the description and
        // index 4 the long field label.
        final String[] projection = {
                DataElementT.TABLE.getColumnName(DataElementT.description),
                DataElementT.TABLE.getColumnName(DataElementT.descriptionHeading),
                DataElementT.TABLE.getColumnName(DataElementT.descriptionShortFieldLabel),
                DataElementT.TABLE.getColumnName(DataElementT.descriptionMediumFieldLabel),
                DataElementT.TABLE.getColumnName(DataElementT.descriptionLongFieldLabel)
                } ;
        
        final sys_query_pair[] queryPairs = {
                new sys_query_pair(DataElementT.TABLE.getColumnName(DataElementT.dataElementName), dataEl),
                new sys_query_pair(DataElementT.TABLE.getColumnName(DataElementT.languageKey), language)
                } ;
        
        final db database = db.getDb() ;

        final res resultSet = database.db_read_table(DataElementT.TABLE.getTableName(), queryPairs, projection) ;
    
        DataElement de = null ;
        
        if (! res.db_empty_results_p(resultSet))  
        {
            // Only the first row is used. Its columns go to the constructor in order, so the
            // description column fills the name slot, the heading fills the extra short text, and
            // the three field labels fill the short, medium and long texts.
            de = new DataElement(resultSet.db_get_row_element_string_no_nulls(0),
                resultSet.db_get_row_element_string_no_nulls(1),
                resultSet.db_get_row_element_string_no_nulls(2),
                resultSet.db_get_row_element_string_no_nulls(3),
                resultSet.db_get_row_element_string_no_nulls(4) );
            resultSet.db_finish() ;
        }
             
        return de ;
    }

    /**
    	 * DataElement table accessing information.
   */ 
    static final class DataElementT
    {
    	   static final String TABLE_NAME = "dataElement" ;
    	   static final String dataElementName = "dataElementName" ;
    	   static final String languageKey = "languageKey" ;
    	   static final String description = "description" ;  
    	   static final String descriptionHeading = "descriptionHeading" ;     
    	   static final String descriptionShortFieldLabel = "descriptionShortFieldLabel" ; 
    	   static final String descriptionMediumFieldLabel = "descriptionMediumFieldLabel" ;  
    	   static final String descriptionLongFieldLabel = "descriptionLongFieldLabel" ;    
    	   static final Table TABLE = TextDatabases.DATABASE.getTable(TABLE_NAME) ;
    } 
    
}
