package com.sap.spe.conversion.dao;

import com.sap.spe.conversion.to.NotationTO;

/**
 * DAO Interface for database access to the notations.
 */
public interface NotationDAO
{
    /**
     * Reads the database for all notations
     * @return the notations
     */    
    public NotationTO getNotations();
}
