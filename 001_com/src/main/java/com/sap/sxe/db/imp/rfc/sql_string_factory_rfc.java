package com.sap.sxe.db.imp.rfc;

import com.sap.sxe.db.sql_string_factory;
import com.sap.sxe.db.sys_variant;

/**
 * Conditions for a table read through a remote function call. The remote side takes the
 * condition as text, with no parameters, so values stand as literals.
 */
public class sql_string_factory_rfc extends sql_string_factory
{
    public sql_string_factory_rfc(connRFC c)
    {
        super(c);
    }

    protected String value(sys_variant v)
    {
        // Each value stands as its SQL literal instead of a marker, so there is nothing to bind.
        return v.getSQLString();
    }
}
