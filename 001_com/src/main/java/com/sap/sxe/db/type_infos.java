package com.sap.sxe.db;

import java.util.Vector;

/**
 * The data types a database offers.
 */
public class type_infos extends Vector
{
    public void push(type_info ti)
    {
        // Appends, so the types keep the order they were pushed in.
        addElement(ti);
    }
}
