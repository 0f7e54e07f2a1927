/*
 * Identifies a cstic by its symbol name and owning kb; equality and hashing use only the name.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.symbol_value;

import java.io.Serializable;

/**
 * A key representing a cstic.
 *
 */
public class kb_cstic_key
				      implements Serializable
{
    // the name is generally an ext-form in the KBRT in this implementation
    private symbol_value m_name;

    private kbrti_internal m_kb;

    kb_cstic_key (String name, kbrti_internal kb)
    {
	m_name = symbol_value_imp.get_symbol_value (name);
	m_kb = kb;
    }

    public boolean equals (Object rhs)
    {
	if (rhs instanceof kb_cstic_key) {
	    kb_cstic_key other_key = (kb_cstic_key) rhs;
	    // Symbols are compared by identity and the kb is ignored, so keys with the same symbol
	    // from different kbs are equal.
	    return m_name == other_key.m_name;
	} else {
	    return false;
	}
    }

    public int hashCode()
    {
	return m_name.hashCode();
    }

    String get_name() { return m_name.toString(); }

    kbrti_internal kbrtx_get_kb()
    {
	return m_kb;
    }

    symbol_value kbrtx_get_symbol_name()
    {
      return m_name;
    }


}
