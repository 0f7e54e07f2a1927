/*
 * Holds a knowledge-base id, an object id and a class name, and serves as both an internal and an
 * external identifier; the constructor stores the three values and each getter returns one of them
 * unchanged.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_external_id;
import com.sap.sce.kbrt.kb_internal_id;

/**
 * Helper class used for external IDs
 */
public class oo_class_id implements kb_internal_id, kb_external_id
{

    // ////////////////////////////////////////////////////////////////////////////
    private Integer m_kb_id;
    private Integer m_obj_id;
    private String m_class_name;

    // ////////////////////////////////////////////////////////////////////////////
    public oo_class_id(Integer kb_id, Integer obj_id, String class_name)
    {
        m_kb_id = kb_id;
        m_obj_id = obj_id;
        m_class_name = class_name;
    }

    public Integer kb_get_kb_id()
    {
        return m_kb_id;
    }

    public Integer kb_get_obj_id()
    {
        return m_obj_id;
    }

    /**
     * Returns the class name passed to the constructor; nothing is looked up here.
     */
    public String kb_get_obj_name()
    {
        return m_class_name;
    }
}
