package com.sap.spe.conversion.dao;

import com.sap.spe.conversion.to.NotationPrefixTO;

/**
 * DAO Interface for database access to the notation prefixes.
 */
public interface NotationPrefixDAO
{
    /**
     * Reads the database for all notation prefixes 
     * @return the notation prefixes
     */    
    public NotationPrefixTO getNotationPrefixes();
}
