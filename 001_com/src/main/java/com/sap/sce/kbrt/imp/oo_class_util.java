package com.sap.sce.kbrt.imp;

/**
   Class providing several static methods solely for 
   methods working with oo_classes
*/
public class oo_class_util
{

    // naming follows a convention, plese be aware if changing
    // these methods
    static public String get_class_key(String classname_mem)
    {
        String class_key = classname_mem;
        // Keeps the part before the first colon, which strips a ":kbuid" suffix. A name without a
        // colon is returned unchanged.
        int index = classname_mem.indexOf(":", 0);
        if (-1 != index)
        {
            class_key = classname_mem.substring(0, index);
        }
        return class_key;
    }

    /**
     * Builds "key:kbid"; for example, ("PUMP", 7) gives "PUMP:7". This matches the layout used by
     * oo_class_key_imp.
     */
    static public String build_class_key_ext(String class_key, int kbid)
    {
        String class_key_ext = class_key;
        class_key_ext = class_key_ext.concat(":");
        String kb_uid = Integer.toString(kbid);
        class_key_ext = class_key_ext.concat(kb_uid);
        return class_key_ext;
    }
}
