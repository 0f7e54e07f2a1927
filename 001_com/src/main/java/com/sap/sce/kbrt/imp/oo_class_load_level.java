package com.sap.sce.kbrt.imp;

/**
   Encapsulates an OO class load level, value range is [0..2]
   C_FULL loading all information, C_NOTICED loads without
   details, and C_RAW just base information.
*/
public class oo_class_load_level
{
    // ////////////////////////////////////////////////////////////////////////////
    public static final int C_RAW = 0;
    public static final int C_NOTICED = 1;
    public static final int C_FULL = 2;

    private String m_id;

    // ////////////////////////////////////////////////////////////////////////////
    private oo_class_load_level(String id) { m_id = id; }
    
    public static String toString(int load_level)
    {
        String str_load_level;
        switch(load_level)
        {
            case C_RAW:  str_load_level = "raw";      break;
            case C_NOTICED:  str_load_level = "noticed";  break;
            case C_FULL:  str_load_level = "full";     break;
            // An out-of-range level yields text such as "5not a correct load-level" rather than an
            // exception.
            default: str_load_level = load_level+"not a correct load-level";
        }
        return ("#[load level: "+str_load_level+"]");
    }
}
