package com.sap.sxe.db;

import java.util.EventObject;

/**
 * Tells an SqlListener of a statement run by its source.
 */
public class SqlEvent extends EventObject
{
    /**
     * Carries only its source and holds no statement text.
     */
    public SqlEvent(Object source)
    {
        super(source);
    }
}
