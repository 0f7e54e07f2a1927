/*
 * Holds one operator's type, its name and a ppc_string built from that name. It also holds
 * precedence and left and right associativity values, which the three getters return unchanged.
 */
package com.sap.sxe.util.imp.term.pp;

/*
    Encapsulation of a class representing expression operators in an expression tree
*/
class ppc_op
{
    protected ppc_op(String op_type,
                     String op_name,
                     int prec,
                     int lassoc,
                     int rassoc)
    {
        m_op_type = op_type;
        // The name is stored both as a plain String and as a ppc_string created from it.
        m_op_str = new ppc_string(m_op_name = op_name);
        m_prec = prec;
        m_lassoc = lassoc;
        m_rassoc = rassoc;
    }

    protected int ppx_get_op_prec()
    {
        return m_prec;
    }

    protected int ppx_get_op_lassoc()
    {
        return m_lassoc;
    }

    protected int ppx_get_op_rassoc()
    {
        return m_rassoc;
    }

    String m_op_type;
    String m_op_name;
    ppc_string m_op_str;
    int m_prec;
    int m_lassoc;
    int m_rassoc;
}
