/*
 * Resolves the "TXT" database once, when the class loads; the readers' table constants come from
 * it.
 */
package com.sap.spe.text.impl;

import com.sap.spe.base.database.Database;
import com.sap.spe.base.database.DatabaseMapper;

public class TextDatabases
{
    public static final Database DATABASE;
    
    static {
        
        DATABASE = DatabaseMapper.get().getDatabase("TXT");
        
    }
      
}
