/*
 * Wraps a growable StringBuffer that can start empty, from a string or from one character, and
 * supports length and append.
 */
package com.sap.sxe.util.imp.term.pp;

class ppc_string
{

    protected ppc_string()
    {
        m_str = new StringBuffer();
    }

    protected ppc_string(String str)
    {
        m_str = new StringBuffer(str);
    }

    protected ppc_string(char c)
    {
        m_str = new StringBuffer();
        m_str.append(c);
    }

    protected int ppx_len()
    {
        return m_str.length();
    }

    protected void ppx_append(String str)
    {
        m_str.append(str);
    }

    StringBuffer m_str;
}
