/*
 * Tracks print state (ltab, ident, style, and the bracket and conj characters) plus a linked stack
 * of saved copies. ppx_push_state saves a clone of the current object in m_stack and then
 * overwrites three fields. ppx_pop_state restores those three fields from the top copy and unlinks
 * it, so every pop needs an earlier push.
 */
package com.sap.sxe.util.imp.term.pp;

import com.sap.sxe.sys.exc.exc_internal_error;

class ppc_state implements Cloneable
{
    ppc_state()
    {
        this(1, 0, 10, '(', ',');
    }

    ppc_state(int ltab,
              int ident,
              int style,
              char bracket,
              char conj)
    {
        m_ltab = ltab;
        m_ident = ident;
        m_style = style;
        m_bracket = bracket;
        m_conj = conj;
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    protected void ppx_set_state_ltab(int ltab)
    {
        m_ltab = ltab;
    }

    protected void ppx_set_state_style(int style)
    {
        m_style = style;
    }

    protected void ppx_set_state_ident(int ident)
    {
        m_ident = ident;
    }

    protected void ppx_set_state_bracket(char bracket)
    {
        m_bracket = bracket;
    }

    protected void ppx_set_state_conj(char conj)
    {
        m_conj = conj;
    }

    protected void ppx_push_state()
    {
        ppx_push_state(1, 0, 10);
    }

    protected void ppx_push_state(int ltab,
                                  int ident,
                                  int style)
    {
        try
        {
            // The clone is shallow, so the saved copy keeps the previous m_stack reference and the
            // saved copies form a chain down to null.
            m_stack = (ppc_state)(clone());
        }
        catch (CloneNotSupportedException e)
        {
            throw new exc_internal_error("ppx_push_state", e);
        }
        m_ltab = ltab;
        m_ident = ident;
        m_style = style;
    }

    protected void ppx_pop_state()
    {
        // Popping when nothing has been pushed throws instead of leaving the fields unchanged.
        if (m_stack == null)
            throw new exc_internal_error("ppx_pop_state", "empty");
        // Only ltab, ident and style are restored, so bracket or conj values changed after a push
        // stay in effect.
        m_ltab = m_stack.m_ltab;
        m_ident = m_stack.m_ident;
        m_style = m_stack.m_style;
        m_stack = m_stack.m_stack;
    }

    int m_ltab;
    int m_ident;
    int m_style;
    char m_bracket;
    char m_quote;
    char m_conj;
    ppc_state m_stack = null;
}
