/*
 * Identifies an oo class within one knowledge base by object type, class type and class name, with
 * the type and name kept as symbol values. The stored name carries a colon and the knowledge base
 * uid, so equal names from different knowledge bases give different keys. kb_get_class_name strips
 * that suffix, and kb_get_internal_class_name returns the name with it. Equality compares all
 * three parts, and finding the class itself is delegated to the knowledge base.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.symbol_value;

/**
 * @invariant m_class_name != null
 * @invariant m_obj_type != null
 * @invariant m_kb != null
 */
public class oo_class_key_imp implements oo_class_key, kbrti_entity
{

    // ////////////////////////////////////////////////////////////////////////////
    private kbrti_internal m_kb;
    private object_type m_obj_type;
    private symbol_value m_class_type;
    private symbol_value m_class_name;

    // ////////////////////////////////////////////////////////////////////////////
    public oo_class_key_imp(
        kbrti_internal kb,
        object_type obj_type,
        String class_type,
        String class_name)
    {
        m_kb = kb;
        m_obj_type = obj_type;
        // use empty string for the type of a product if none is given
        if (obj_type.isProduct() && class_type == null) 
        {
            // Products with no class type get an empty string; for other object types a null type
            // is passed on unchanged.
            class_type = "";
        }
        m_class_type = symbol_value_imp.get_symbol_value(class_type);

        // For example, the name MOTOR in a knowledge base with uid 7 is stored as MOTOR:7, the
        // same form that oo_class_util.build_class_key_ext produces.
        String class_key_internal = class_name;
        class_key_internal = class_key_internal.concat(":");
        String kb_uid = Integer.toString(m_kb.get_uid().intValue());
        class_key_internal = class_key_internal.concat(kb_uid);
        m_class_name = symbol_value_imp.get_symbol_value(class_key_internal);
    }

    /**
     * @return object_type
     * @see com.sap.sce.kbrt.oo_class_key#kb_get_object_type()
     */
    public object_type kb_get_object_type()
    {
        return m_obj_type;
    }

    /**
     * @return String
     * @see com.sap.sce.kbrt.oo_class_key#kb_get_class_type()
     */
    public String kb_get_class_type()
    {
        return m_class_type.toString();
    }

    /**
     * @return String
     * @see com.sap.sce.kbrt.oo_class_key#kb_get_class_name()
     */
    public String kb_get_class_name()
    {
        String class_key_ext = m_class_name.toString();
        // The last colon is used, so a name that itself contains colons survives: A:B:7 gives A:B.
        // The constructor always adds a colon, so the index is never -1.
        int index = class_key_ext.lastIndexOf(":");
        class_key_ext = class_key_ext.substring(0, index);
        return class_key_ext;
        
    }
    
    public String kb_get_internal_class_name()
    {
        return m_class_name.toString();
        
    }

    /**
     * @return oo_class
     */
    public oo_class kb_find_oo_class()
    {
        return m_kb.kbrtx_find_oo_class(this);
    }

    /**
     * @param rhs
     *            The key to compare to, may not be NULL
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object rhs)
    {
        if (rhs instanceof oo_class_key_imp) 
        {
            oo_class_key_imp other_key = (oo_class_key_imp)rhs;

            // The knowledge base is not compared directly, because its uid is already part of the
            // stored name.
            return m_obj_type.equals(other_key.m_obj_type) && m_class_type.equals(other_key.m_class_type)
                    && m_class_name.equals(other_key.m_class_name);
        } 
        else 
        {
            return false;
        }
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // The object type is left out of the hash; this still agrees with equals, since equal keys
        // share class type and name.
        return (m_class_type.hashCode() ^ m_class_name.hashCode());
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return ("#[oo_class_key: " + m_obj_type + " " + m_class_name + "(" + m_class_type + ")" + "]");
    }

    /**
     * @return kbrti_internal
     * @see com.sap.sce.kbrt.imp.kbrti_entity#kbrtx_get_kb()
     */
    public kbrti_internal kbrtx_get_kb()
    {
        return m_kb;
    }
}
