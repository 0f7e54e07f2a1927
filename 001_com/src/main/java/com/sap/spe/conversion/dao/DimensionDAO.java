package com.sap.spe.conversion.dao;

import com.sap.spe.conversion.to.DimensionTO;

/**
 * DAO for database access to the dimensions.
 */
public interface DimensionDAO
{
    /**
     * Reads the database for all instances of type DimensionTO
     * @return instances of all items, never <code>null</code>
     */    
    public DimensionTO[] getDimensions();
}
