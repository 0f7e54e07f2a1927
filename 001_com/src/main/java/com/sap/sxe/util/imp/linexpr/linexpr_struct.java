package com.sap.sxe.util.imp.linexpr;

import com.sap.sxe.util.imp.term.termc;

import java.io.Serializable;

/**
 * The structure representing the normalized
 * input linear constraint.<P>
 * 
 */
public class linexpr_struct implements Serializable {
    /**
     * The left-hand side terms
     */
    public coeff_tab m_coeff_tab;
    
    /**
     * The operator
     */
    public String    m_op;
    
    /**
     * The right-hand side term
     */
    public termc     m_beta;
    
    /**
     * Create the structure representing the
     * normalized input constraint
     */
    public linexpr_struct () {
        // All fields start null; a caller must fill the coefficient table, operator and beta
        // before the structure is used.
        m_coeff_tab = null;
        m_op        = null;
        m_beta      = null;
    }
}
