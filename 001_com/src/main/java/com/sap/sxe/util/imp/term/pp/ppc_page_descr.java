/*
 * Stores a line size plus left and right margins; the default font descriptor always starts out
 * null.
 */
package com.sap.sxe.util.imp.term.pp;

class ppc_page_descr
{

    ppc_page_descr(int lnsize, int lsmar, int rsmar)
    {
        m_lnsize = lnsize;
        m_lsmar = lsmar;
        m_rsmar = rsmar;
        m_default_font_descr = null;
    }

    protected int m_lnsize;
    protected int m_lsmar;
    protected int m_rsmar;
    protected ppc_font_descr m_default_font_descr;
}
