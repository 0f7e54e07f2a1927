package com.sap.sxe.util.imp.linexpr;

import com.sap.sxe.util.imp.term.termc;

import java.io.Serializable;

/**
 * Represents one coefficient table entry.<P>
 */

public class coeff_tab_entry implements Serializable {
    /**
     * The variable
     */
    public termc m_var;
    
    /**
     * The coefficient for the variable 
     */
    public termc m_coeff;
}
