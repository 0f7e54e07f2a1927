/*
 * Holds a mutable x/y position, which starts at (1, 1) when no arguments are given.
 */
package com.sap.sxe.util.imp.term.pp;

class ppc_cursor
{

    protected ppc_cursor(int x_pos,
                         int y_pos)
    {
        m_x_pos = x_pos;
        m_y_pos = y_pos;
    }

    protected ppc_cursor()
    {
        this(1, 1);
    }

    protected int m_x_pos;
    protected int m_y_pos;
}
