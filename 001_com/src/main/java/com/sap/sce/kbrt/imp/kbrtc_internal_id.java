/*
 * Pairs a knowledge-base id with an object id to identify one object. Equality needs both ids
 * equal and the hash XORs them. toString renders "kb:obj", writing null for a missing id.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_internal_id;

public final class kbrtc_internal_id implements kb_internal_id
{
    private Integer m_kb_id = null;
    private Integer m_obj_id = null;

    public kbrtc_internal_id(Integer kb_id, Integer obj_id)
    {
        this.m_kb_id = kb_id;
        this.m_obj_id = obj_id;
    } // kbrtc_internal_id


    public Integer kb_get_kb_id()
    {
        return m_kb_id;
    } // kb_get_kb_id


    public Integer kb_get_obj_id()
    {
        return m_obj_id;
    } // kb_get_obj_id


    /**
     * Dereferences both ids, so equals, like hashCode, needs them non-null; only toString handles
     * null ids.
     */
    public boolean equals(Object internal_id)
    {
        if(internal_id instanceof kbrtc_internal_id)
        {
            kbrtc_internal_id other_id= (kbrtc_internal_id)internal_id;
            return (m_kb_id.equals(other_id.m_kb_id) && m_obj_id.equals(other_id.m_obj_id));
        }
        return false;
    } // equals


    public int hashCode()
    {
        // Ids 5 and 3 give 5 ^ 3 = 6. Swapped ids, such as 3 and 5, hash the same but are not
        // equal.
        return m_kb_id.hashCode()^m_obj_id.hashCode();
    } // hashCode


    /**
     * For kb id 12 and a null object id, this returns "12:null".
     */
    public String toString()
    {
        StringBuffer internal_id = new StringBuffer();
        if (m_kb_id != null)
        {
            internal_id.append(m_kb_id.toString());
            internal_id.append(":");
        }
        else
        {
            internal_id.append("null");
            internal_id.append(":");
        }
        if (m_obj_id != null)
        {
            internal_id.append(m_obj_id.toString());
        }
        else
        {
            internal_id.append("null");
        }
        return internal_id.toString();
    } // toString
} // kbrtc_internal_id
