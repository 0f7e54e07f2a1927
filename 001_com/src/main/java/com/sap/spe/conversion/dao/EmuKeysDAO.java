package com.sap.spe.conversion.dao;

import com.sap.spe.conversion.to.EmuKeysTO;

/**
 * DAO Interface for database access to the European monetary union keys.
 */
public interface EmuKeysDAO
{
    /**
     * Reads the database for the EU currency keys
     * @return instance, or <code>null</code> if none is found
     */    
    public EmuKeysTO getEmuKeys();
}
