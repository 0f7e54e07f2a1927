package com.sap.sxe.util.imp.linexpr;

import java.io.Serializable;

/**
 * Represents one structure in the table representing the
 * left-hand side of linear expression.<P>
 */
public class linexpr_lhs_entry implements Serializable {
    /**
     * The value of the lower bound of the variable.
     */
    private double m_lower_bound_value;
    
    /**
     * The value of the upper bound of the variable.
     */
    private double m_upper_bound_value;
    
    /**
     * The variable name.
     */
    private int m_var;
    
    /**
     * The coefficient for the variable.
     */
    private double m_coeff;
    
    /**
     * The restrictiveness flag of the variable.
     */
    private boolean m_restr_flag;
    
    /**
     * Flag indicating if the variable was inverted during
     * calculation.
     */
    private boolean m_inverted;
    
    ///////////////////////////////////////////////////////////
    // public constructors                                   //
    ///////////////////////////////////////////////////////////
    /**
     * Create a new structure in the table representing the
     * left-hand side of the linear expression.<P>
     */
    public linexpr_lhs_entry () {
        // The default bounds are unbounded on both sides, so a fresh entry never restricts
        // anything; util_linexpr builds every slot this way until set_term fills it.
        m_lower_bound_value = Double.NEGATIVE_INFINITY;
        m_upper_bound_value = Double.POSITIVE_INFINITY;
        m_restr_flag        = false;
        m_inverted          = false;
    }
    
    /**
     * Create a new structure in the table representing the
     * left-hand side of the linear expression.<P>
     * 
     * @param in_var         the variable name.
     * @param in_coeff       the coefficient for the
     *                      variable.
     * @param in_restr_flag the restrictiveness flag of
     *                      the variable.
     * @param in_u_bnd       the upper bound of the value
     *                      assigned to the variable.
     * @param in_l_bnd       the lower bound of the value
     *                      assigned to the variable.
     */
    public linexpr_lhs_entry ( int in_var,
                               double in_coeff,
                               boolean in_restr_flag,
                               double in_u_bnd,
                               double in_l_bnd ) {
        
        // Unlike the default constructor, this one leaves m_inverted false only by field default;
        // the caller sets the bounds in the order upper then lower, matching the parameter list
        // rather than the usual lower-upper order.
        m_var               = in_var;
        m_coeff             = in_coeff;
        m_restr_flag        = in_restr_flag;
        // in_u_bnd and in_l_bnd are stored as given; nothing checks that the lower bound does not
        // exceed the upper bound.
        m_upper_bound_value = in_u_bnd;
        m_lower_bound_value = in_l_bnd;
    }
    
    ///////////////////////////////////////////////////////////
    // public methods                                        //
    ///////////////////////////////////////////////////////////
    /**
     * Return the variable name.
     * 
     * @return the variable name.
     */
    public int get_var () {
        return m_var;
    }
    
    /**
     * Return the coefficient for the variable.
     * 
     * @return the coefficient for the
     *         variable.
     */
    public double get_coeff () {
        return m_coeff;
    }
    
    /**
     * Return the restrictiveness flag of
     * the variable.
     * 
     * @return the restrictiveness flag of
     *         the variable.
     */
    public boolean get_restr_flag () {
        return m_restr_flag;
    }
    
    /**
     * Return the upper bound of the value
     * assigned to the variable.
     * 
     * @return the upper bound of the value
     *         assigned to the variable.
     */
    public double get_upper_bound_value () {
        return m_upper_bound_value;
    }
    
    /**
     * Return the lower bound of the value
     * assigned to the variable.
     * 
     * @return the lower bound of the value
     *         assigned to the variable.
     */
    public double get_lower_bound_value () {
        return m_lower_bound_value;
    }
    
    /**
     * This method returns a flag indicating if the
     * variable was inverted or not.
     * 
     * @return a flag indicating if the variable
     *         was inverted or not.
     */
    public boolean get_inverted () {
        // The inverted flag marks that the coefficient has been negated and the interval mirrored,
        // so a second inversion restores the original values.
        return m_inverted;
    }
    
    /**
     * Set the variable name
     * @param in_var the variable name.
     */
    public void set_var (int in_var) {
        m_var = in_var;
    }
    
    /**
     * Set the coefficient for the
     * variable.
     * @param in_coeff the coefficient for the
     *                 variable.
     */
    public void set_coeff (double in_coeff) {
        m_coeff = in_coeff;
    }
    
    /**
     * Set the restrictiveness flag of
     * the variable.
     */
    public void set_restr_flag (boolean in_restr_flag) {
        m_restr_flag = in_restr_flag;
    }
    
    /**
     * Set the value of the upper bound of
     * the variable.
     */
    public void set_upper_bound_value (double in_upper_bound_value) {
        m_upper_bound_value = in_upper_bound_value;
    }
    
    /**
     * Set the value of the lower bound of
     * the variable.
     */
    public void set_lower_bound_value (double in_lower_bound_value) {
        m_lower_bound_value = in_lower_bound_value;
    }
    
    /**
     * Set the inverted flag of the variable.
     * 
     * @param inverted a flag indicating if the
     *                 variable was inverted or not.
     */
    public void set_inverted (boolean inverted) {
        // pmsx_invert_domains reads this flag to decide whether to invert or to restore the entry,
        // so it must stay consistent with the sign of the coefficient.
        m_inverted = inverted;
    }
}
