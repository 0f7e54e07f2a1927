package com.sap.spe.conversion.dao;

import com.sap.spe.conversion.to.PhysicalUnitDescriptionTO;
import com.sap.spe.conversion.to.PhysicalUnitTO;

/**
 * DAO for database access to the physical units.
 */
public interface PhysicalUnitDAO
{
    /**
     * Reads the database for all instances of type PhysicalUnitTO 
     * @return instances of all items, never <code>null</code>
     */    
    public PhysicalUnitTO[] getPhysicalUnits();

    /**
     * Reads the short and long descriptions of units in a specified language  
     * @param language technical language key
     * @return instances of the translations for the given language, never <code>null</code>
     */
    public PhysicalUnitDescriptionTO[] getDescriptions(String language);
}
