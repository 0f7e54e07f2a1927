package com.sap.sce.engine.evcl;

import com.sap.sce.kbrt.imp.kbrtc_dependency;
import com.sap.sxe.sys.seq.vector;

import java.util.Enumeration;
import java.util.NoSuchElementException;

// A class to ecnumerate selected elements of a vector.
// The enumeraion contains the elements corr. to those
// dependencies which are of the relevant dep_type

class evcl_vector_enum implements java.util.Enumeration
{

    /**
     * Only elements whose dependency type equals m_dep_type are returned; each element must be a
     * kbrtc_dependency or the cast fails.
     */
    private vector m_dep_seq;
    private int m_dep_type;
    private int m_index = 0;

    evcl_vector_enum(vector dep_seq, int dep_type)
    {
        m_dep_seq = dep_seq;
        m_dep_type = dep_type;

        // Advances to the first match at once, so hasMoreElements can be a plain bounds check.
        skip_to_next_matching_dep();
    }

    /**
     * This holds only because m_index always rests on a matching element or at the end.
     */
    public boolean hasMoreElements()
    {
        return m_index < m_dep_seq.length();
    }

    public Object nextElement()
    {
        if (!(this.hasMoreElements()))
            throw new NoSuchElementException();

        Object result = m_dep_seq.elementAt(m_index++);

        // Keeps that invariant after consuming an element.
        skip_to_next_matching_dep();

        return result;
    }

    private void skip_to_next_matching_dep()
    {
        while (m_index < m_dep_seq.length() &&
                (((kbrtc_dependency)m_dep_seq.elementAt(m_index)).kbrtx_pms_get_dep_type()
                 != m_dep_type))
            ++m_index;
    }

}
