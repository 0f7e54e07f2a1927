package com.sap.spe.conversion.dao;

/**
 * DAO for database access to the quantity units.
 */
public interface QuantityUnitDAO
{
}
