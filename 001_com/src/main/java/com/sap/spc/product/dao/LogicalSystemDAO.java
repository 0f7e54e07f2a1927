package com.sap.spc.product.dao;

import com.sap.spc.product.to.LogicalSystemTO;

/**
 * Interface of the data access object.
 */
public interface LogicalSystemDAO
{
    /**
     * Returns the logical system defined in the database for the given id.
     * @return a transient object holding the logical system information
     */
    public LogicalSystemTO getLogicalSystem(String logicalSystemId);
}
