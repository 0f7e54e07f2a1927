package com.sap.sxe.db;

/**
 * Knows the connection of the database opened last.
 */
public class connection_factory
{
    private static conn c_current;

    /**
     * Set by every db built with a non-null connection, so the last one built wins.
     */
    static void set_current_connection(conn c)
    {
        c_current = c;
    }

    public static conn get_current_connection()
    {
        return c_current;
    }
}
