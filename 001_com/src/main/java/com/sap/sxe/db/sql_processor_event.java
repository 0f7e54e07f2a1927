package com.sap.sxe.db;

import java.util.EventObject;

/**
 * Tells an sql_processor_listener that the state of its source changed.
 */
public class sql_processor_event extends EventObject
{
    public sql_processor_event(Object source)
    {
        // Carries only the source; listeners must ask it for the new state.
        super(source);
    }
}
