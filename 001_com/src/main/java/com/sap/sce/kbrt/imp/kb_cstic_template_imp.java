/*
 * Wraps a template string, and equals and hashCode go by that string, which must be non-null for
 * either of them to work.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic_template;

import java.io.Serializable;

/**
 * A cstic template.
 *
 */
public class kb_cstic_template_imp implements
    kb_cstic_template, Serializable
{

    private String m_string;

    public kb_cstic_template_imp (String s)
    {
	m_string = s;
    }

    public String toString()
    {
	return m_string;
    }

    public boolean equals (Object rhs)
    {
	if (rhs == null
	    || !(rhs instanceof kb_cstic_template_imp)) {
	    return false;
	} else {
	    return m_string.equals (((kb_cstic_template_imp)rhs).m_string);
	}
    }

    public int hashCode()
    {
	return m_string.hashCode();
    }

}
