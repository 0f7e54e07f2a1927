package com.sap.sxe.util.imp.linexpr;

import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_interval;

import java.io.Serializable;

/**
 * This class implements the data structures and
 * operations required to do domain narrowing
 * based on the input liner restriction.
 * 
 * This class is only able to deal with linear constraint.
 */

public class util_linexpr implements Serializable {

    /**
     * The operator >= 
     */
    public static final int C_OPERATOR_GE   = 301;
    
    /**
     * The operator <=
     */
    public static final int C_OPERATOR_LE   = 302;
    
    /**
     * The operator =
     */
    public static final int C_OPERATOR_EQ   = 303;
    
    /** 
     * The operator < 
     */
    public static final int C_OPERATOR_LT   = 304;
    
    /**
     * The operator > 
     */
    public static final int C_OPERATOR_GT   = 305;

    /**
     * Constants used in the algorithm
     */
    private static final double C_INTERNAL_EPS     = 1.5e-6;
    /**
     * C_INTERNAL_COEFF is both the absolute epsilon for intervals of length one or more and the
     * relative factor for shorter ones, so it must stay within (0,1] for the two cases to meet.
     */
    private static final double C_INTERNAL_COEFF   = 1.0e-5;
    
    /**
     * The linear restriction expressed in the format requies in the algorithm. 
     */
    private linexpr_lhs_entry[] m_linexpr_lhs;
    
    /**
     * The operator
     */
    private int m_op;
    
    /** 
     * Beta value
     */
    private double m_beta;
    
    /** 
     * The result interval
     */ 
    private xnumeric_interval m_interval;
    
    /**
     * The size of the restriction  
     */
    private int m_size;

    /**
     * Create an instance of the linexpr class.
     * 
     * @param size the size of the input linear
     *             restriction.
     */
    public util_linexpr ( int size ) {
        // Zero or negative sizes are rejected, so the table always holds at least one entry.
        if ( size<= 0 ) 
            throw new exc_illegal_type_arg ("util_linexpr: "+size+" must be greater than 0.");
        else {
            m_size        = size;
            m_linexpr_lhs = new linexpr_lhs_entry[size];
            // Every slot gets an unbounded default entry, so terms never passed to set_term still
            // take part with coefficient 0 and infinite bounds.
            for (int i = 0; i < size; i ++ ) 
                m_linexpr_lhs[i] = new linexpr_lhs_entry ();
        }
    }
    
    /**
     * Set a term of the linear restriction together with
     * the lower and upper bound of its variable.
     * 
     * @param term      the variable name.
     * @param coeff     the coefficient for the variable.
     * @param restr_flag the restrictiveness flag of
     *                   the variable  
     * @param lb        the lower bound of the variable.
     * @param ub        the upper bound of the variable.
     */
    public void set_term (int    term,
                          double coeff,
                          boolean restr_flag,
                          double  lb,
                          double  ub) {
        // The term index doubles as the variable identity: slot i always holds variable i, which
        // the sum helpers rely on to skip the term being narrowed.
        if ( (term < m_size) && (term >=0) ) {
            m_linexpr_lhs[term].set_var   ( term );
            m_linexpr_lhs[term].set_coeff ( coeff );
            m_linexpr_lhs[term].set_restr_flag ( restr_flag );
            // The inverted flag is cleared so evaluate starts from the caller's original sign and
            // domain.
            m_linexpr_lhs[term].set_inverted ( false );
            m_linexpr_lhs[term].set_lower_bound_value ( lb );
            m_linexpr_lhs[term].set_upper_bound_value ( ub );
        }
        else {
            throw new exc_illegal_type_arg ("set_term: "+term+" is out of bound.");
        }
    }

    /**
     * Get the operator value
     * @return The operator value.
     */
    public int get_op ( ) {
        return m_op;
    }
    
    /**
     * Set the operator value
     */
    public void set_op ( int op ) {
        m_op = op;
    }
        
    /**
     * Return beta value o fthe util linexpr object.
     * @return the beta value.
     */
    public double get_beta ( ) {
        return m_beta;
    }
    
    /**
     * Set the beta value for the linexpr util object.
     * @param beta the beta value.
     */
    public void set_beta ( double beta ) {
        m_beta = beta;
    }
    
    /**
     * Invoke algorithm.
     */
    public void evaluate ( ) {
        /*
         * invert the domain of variables with a negative
         * coefficient in the liner restriction so that
         * the negative coefficient is made positive.
         */
        pmsx_invert_domains (m_linexpr_lhs);
        // The narrowing runs only on the inverted table, where every coefficient is non-negative;
        // the division by the coefficient in the narrowing steps therefore never flips the
        // inequality. A coefficient of 0 gives an infinite or NaN bound.
        m_linexpr_lhs = utilx_linexpr ( m_linexpr_lhs,
                                        m_op,
                                        m_beta );
        
        /*
         * reinvert the inverted domains back to
         * their original domain
         */
        pmsx_invert_domains (m_linexpr_lhs);
    }
    
    /**
     * Get the result of the algorithm, 
     */
    public boolean get_restricted_p ( int term ) {
        if ( (term < m_size) && (term >=0) ) {
            return m_linexpr_lhs[term].get_restr_flag();
        }
        else {
            throw new exc_illegal_type_arg ("get_restricted_p: "+term+" is out of bound.");
        }
    }
    
    /**
     * Get the result of the algorithm, 
     */
    public xnumeric_interval get_result ( int term ) {
        if ( (term < m_size) && (term >=0) ) {
            xnumeric_bound lower_bound ; 
            xnumeric_bound upper_bound ;
            // constract the lower bound
            float_value_imp temp_val_float = float_value_imp.get_float_value(
                m_linexpr_lhs[term].get_lower_bound_value() );
            
            // Bound kind 0 is used for an infinite lower bound and kind 2 for a finite one; the
            // meaning of the kind codes is defined by xnumeric_bound.
            if ( m_linexpr_lhs[term].get_lower_bound_value() == Double.NEGATIVE_INFINITY ) {
	        lower_bound  = new xnumeric_bound (temp_val_float, 0 );
	    } else {
	        lower_bound  = new xnumeric_bound (temp_val_float, 2 );
	    }
            
            // construct the upper bound
	    temp_val_float = float_value_imp.get_float_value( 
	        m_linexpr_lhs[term].get_upper_bound_value() );

	    // An infinite upper bound uses kind 3, a finite one kind 2.
	    if ( m_linexpr_lhs[term].get_upper_bound_value() == Double.POSITIVE_INFINITY ) {
	        upper_bound  = new xnumeric_bound ( temp_val_float, 3 );
            } else {
	        upper_bound  = new xnumeric_bound (temp_val_float, 2 );
	    }
            
	    // The interval is also kept in m_interval, so each call overwrites the last result.
	    m_interval          = new xnumeric_interval (lower_bound, upper_bound );
            return m_interval;
        }
        else {
            throw new exc_illegal_type_arg ("get_result: "+term+" is out of bound.");
        }
    }

    /**
     * Narrows the domains of the lhs entries according to
     * the operator of the linear expression.
     * 
     * @param val_linexpr_lhs a value representing linear sum.
     * @param op             the operator for 
     *                       the expression.
     * @param beta           the beta value of the
     *                       expression.
     * 
     * @return               the array of linexpr_entry
     *                       entries modified according
     *                       the domain naerrowing alg and
     *                       indicating if modified or not.
     */
    private linexpr_lhs_entry[] utilx_linexpr ( linexpr_lhs_entry[] val_linexpr_lhs,
                                                int op,
                                                double beta ) {
        
        linexpr_lhs_entry[] ret_linexpr_lhs ;
        
        // validate the arguments
        if (val_linexpr_lhs == null) {
            throw new exc_illegal_type_arg ("utilx_ln_mod_ublb: val_linexpr_lhs argument is null.");
        }
        
        // Only GE, LE and EQ are handled; LT and GT, though defined, end in exc_unknown_inst.
        if ( op == C_OPERATOR_GE) {
            ret_linexpr_lhs = utilx_ln_raise_lb ( val_linexpr_lhs, beta );
        }
        else if ( op == C_OPERATOR_LE ) {
            ret_linexpr_lhs = utilx_ln_lower_ub ( val_linexpr_lhs, beta );
        } 
        else if ( op == C_OPERATOR_EQ ) {
            ret_linexpr_lhs =  utilx_ln_mod_ublb ( val_linexpr_lhs, beta );
        }
        else {
            throw new exc_unknown_inst 
                ("invalid operator value errors, valid operator values C_OPERATOR_GE, C_OPERATOR_LE and C_OPERATOR_EQ");
       }
        return ret_linexpr_lhs ;
    }
    
    /**
     * This function raises the lower bound of the lhs entries.
     * This method does a one pass. If further bounds are to be
     * raised at this point, the function should be called
     * with the new lhs value.<P>
     */
    private linexpr_lhs_entry[] utilx_ln_raise_lb ( linexpr_lhs_entry[] val_linexpr_lhs,
                                                    double beta ) {
        
        // validate the arguments
        if (val_linexpr_lhs == null) {
            throw new exc_illegal_type_arg ("utilx_ln_mod_ublb: val_linexpr_lhs argument is null.");
        }        
        // A new array of copied entries is built, so the input table is left untouched and can
        // still be compared against afterwards.
        linexpr_lhs_entry[] ret_linexpr_lhs = new linexpr_lhs_entry[val_linexpr_lhs.length];
        linexpr_lhs_entry entry;
        
        // iterator through all values
        for (int i = 0; i < val_linexpr_lhs.length; i ++ ) {

            // initialize the return table values with the values from
            // the input table
            entry      = utilxx_ln_set_attributes ( val_linexpr_lhs[i] );
            
            // calculate the restricitbility epsilon ( relative off the domain length )
            double restr_eps   = utilx_ln_restr_eps ( entry.get_upper_bound_value(),
                                                      entry.get_lower_bound_value() );

            // calculate the sum of the upper bound multiplied by the coefficient ( without the term )
            double uuj         = utilx_ln_calc_uuj ( entry.get_var(), val_linexpr_lhs );
            
            // With any other term unbounded above, no finite lower bound can be derived. Example:
            // 2x + y >= 10 with y <= 4 gives uuj = 4 and new lower bound (10 - 4) / 2 = 3 for x.
            if ( uuj != Double.POSITIVE_INFINITY ) {
                // calculate the new lower bound for this term
                double new_lb      = ( beta - uuj ) / entry.get_coeff();
                // if this term is better than the old then choose it
                if ( utilx_ln_gt ( new_lb,
                                   entry.get_lower_bound_value(),
                                   restr_eps )
                ) {
                    // The bound is raised only when it beats the old one by more than restr_eps,
                    // which keeps rounding noise from marking a term restricted.
                    entry.set_lower_bound_value(new_lb);
                    entry.set_restr_flag (true);
                }
            }
            ret_linexpr_lhs[i] = entry;
         }
        
        return ret_linexpr_lhs;
    }
    
    /*
     * Calculates the restricitbility epsilon
     * based on the upper and lower bound ( the size of the interval)
     */
    private double utilx_ln_restr_eps ( double upper_bound_value,
                                        double lower_bound_value ) {

        double restr_eps;
        if ( ( upper_bound_value != Double.POSITIVE_INFINITY ) &&
             ( lower_bound_value != Double.NEGATIVE_INFINITY )
        ) {
            // if the interval is greater than 1 chose absolute epsilon as the the relevant factor
            if ( ( upper_bound_value - lower_bound_value ) >= 1.0 ) {
                // Example: an interval [0, 5] gets epsilon 1.0e-5, while [0, 0.1] gets max(1.0e-6,
                // 1.5e-6) = 1.5e-6.
                restr_eps = C_INTERNAL_COEFF;  // note that C_INTERNAL_COEFF MUST BE (0,1]
            }
            else {
                double xx = (upper_bound_value - lower_bound_value ) * C_INTERNAL_COEFF;
                // choose the larger of the two
                restr_eps = Math.max ( xx,
                                       C_INTERNAL_EPS );  // choose the larger of the two
            }
        }
        else {
           // With either bound infinite the epsilon is zero, so any finite improvement counts.
           restr_eps = 0.0; // assure that no calculation is done for a range from inifity to infinity 
        }
        return restr_eps;
    }
    
    /*
     * This method generates the sum of the upper bound
     * multiplied by the coefficient ( without the term )
     * for the variable var
     */
    private double utilx_ln_calc_uuj ( int var , linexpr_lhs_entry[] val_linexpr_lhs  ) {

        // validate the arguments
        if (val_linexpr_lhs == null) {
            throw new exc_illegal_type_arg ("utilx_ln_mod_ublb: val_linexpr_lhs argument is null.");
        }        
        double ret_val        = 0.0;
        double temp;
        
        for (int i = 0; i < val_linexpr_lhs.length; i++ ) {
            // do not count the calculated variable itself
            if ( val_linexpr_lhs[i].get_var () != var ) {
                // The first unbounded term ends the sum early, since the maximum of the rest of
                // the sum is then infinite.
                if ( val_linexpr_lhs[i].get_upper_bound_value() == Double.POSITIVE_INFINITY ) {
                    // if any value goes to infinity than return immedaitely
                    return ret_val=Double.POSITIVE_INFINITY;
                }
                else {
                    temp = val_linexpr_lhs[i].get_upper_bound_value() * val_linexpr_lhs[i].get_coeff();
                    ret_val = ret_val + temp;
                }
            }
        }
        return ret_val;
    }

    /*
     * Returns if the value  greater than the next value
     * taking epsilon into acount.
     */
    private boolean utilx_ln_gt ( double b1, double b2, double eps) {
        // An old bound of positive infinity can never be beaten, so the lower bound is not raised
        // to or past it.
        if ( b2 == Double.POSITIVE_INFINITY )
	    return false;
        else if ( b1 == Double.POSITIVE_INFINITY )
	    return true;
        else if ( b1 == Double.NEGATIVE_INFINITY )
	    return false;
        else if ( b2 == Double.NEGATIVE_INFINITY )
	    return true;
        else if (b1 > b2 + eps)
	    return true;
        else	
	    return false;
    }
        
    /**
     * This function lowers the upper bound of the lhs entries.
     * The restrictiveness flag of every returned entry is
     * reset before the new upper bound is calculated.<P>
     * 
     * This method does a one pass. If further bounds are to be
     * lowered at this point, the function should be called
     * with the new lhs value.<P>
     */
    private linexpr_lhs_entry[] utilx_ln_lower_ub ( linexpr_lhs_entry[] val_linexpr_lhs,
                                                    double beta ) {
        // validate the arguments
        if (val_linexpr_lhs == null) {
            throw new exc_illegal_type_arg ("utilx_ln_lower_ub: val_linexpr_lhs argument is null.");
        }        
        linexpr_lhs_entry[] ret_linexpr_lhs = new linexpr_lhs_entry[val_linexpr_lhs.length];
        linexpr_lhs_entry entry;
        
        // iterator through all values
        for (int i = 0; i < val_linexpr_lhs.length; i ++ ) {

            // initialize the return table values with the values from
            // the input table
            entry      = utilxx_ln_set_attributes ( val_linexpr_lhs[i] );
            // Flags from an earlier pass are cleared here, so an upper-bound pass only reports
            // what it narrowed itself.
            entry.set_restr_flag (false);
            
            // calculate the restricitbility epsilon
            double restr_eps   = utilx_ln_restr_eps ( entry.get_upper_bound_value(),
                                                      entry.get_lower_bound_value() );

            // calculate the sum of the lower bound multiplied by the coefficient ( without the term )
            double llj         = utilx_ln_calc_llj ( entry.get_var(), val_linexpr_lhs );
            
            // With any other term unbounded below, no finite upper bound can be derived. Example:
            // 2x + y <= 10 with y >= 2 gives llj = 2 and new upper bound (10 - 2) / 2 = 4 for x.
            if ( llj != Double.NEGATIVE_INFINITY ) {
                // calculate the new upper bound for this term
                double new_ub      = ( beta - llj ) / entry.get_coeff();

                // if this term is better than the old then choose it
                if ( utilx_ln_lt ( new_ub,
                                   entry.get_upper_bound_value(),
                                   restr_eps )
                ) {
                    entry.set_upper_bound_value(new_ub);
                    entry.set_restr_flag (true);
                }
            }
            
            ret_linexpr_lhs[i] = entry;
         }
        return ret_linexpr_lhs;
    }

    /*
     * This method generates the sum of the lower bound
     * multiplied by the coefficient ( without the term )
     * for the variable var
     */
    private double utilx_ln_calc_llj ( int var,
                                       linexpr_lhs_entry[] val_linexpr_lhs ) {
        // validate the arguments
        if (val_linexpr_lhs == null) {
            throw new exc_illegal_type_arg ("utilx_ln_calc_llj: val_linexpr_lhs argument is null.");
        }
        double ret_val        = 0.0;
        double temp;
        
        for (int i = 0; i < val_linexpr_lhs.length; i++ ) {
            // do not count the calculated variable itself
            if ( val_linexpr_lhs[i].get_var () != var ) {
                // The first term unbounded below ends the sum with negative infinity.
                if ( val_linexpr_lhs[i].get_lower_bound_value() == Double.NEGATIVE_INFINITY ) {
                    // if any value goes to infinity than return immedaitely
                    return ret_val=Double.NEGATIVE_INFINITY;
                }
                else {
                    temp = val_linexpr_lhs[i].get_lower_bound_value() * val_linexpr_lhs[i].get_coeff();
                    ret_val = ret_val + temp;
                }
            }
        }
        return ret_val;
    }

    /*
     * Returns if the value  less than the next value
     * taking epsilon into acount.
     */
    private boolean utilx_ln_lt ( double b1, double b2, double eps) {
        // An old upper bound of negative infinity can never be beaten.
        if ( b2 == Double.NEGATIVE_INFINITY )
	    return false;
        else if ( b1 == Double.NEGATIVE_INFINITY )
	    return true;
        else if ( b1 == Double.POSITIVE_INFINITY )
	    return false;
        else if ( b2 == Double.POSITIVE_INFINITY )
	    return true;
        else if (b1 + eps < b2)
	    return true;
        else	
	    return false;
    }
    
    /**
     * This function attempts to lower the upper bound and
     * raise the lower bound, The raise and lower operation
     * is done iterative until if no faster values are
     * found.
     */
    private linexpr_lhs_entry[]  utilx_ln_mod_ublb ( linexpr_lhs_entry[] val_linexpr_lhs,
                                                     double beta ) {
        // validate the arguments
        if (val_linexpr_lhs == null) {
            throw new exc_illegal_type_arg ("utilx_ln_mod_ublb: val_linexpr_lhs argument is null.");
        }        
        linexpr_lhs_entry[] ret_linexpr_lhs    = new linexpr_lhs_entry[val_linexpr_lhs.length];

        // initialize the return table to a value
        linexpr_lhs_entry[] linexpr_lhs_lb = new linexpr_lhs_entry[val_linexpr_lhs.length];
        // Equality applies both halves: the lower bounds are raised first, then the upper bounds
        // are lowered using the raised table.
        linexpr_lhs_lb         = utilx_ln_raise_lb ( val_linexpr_lhs, beta );
 
        // initialize the return table to a value
        linexpr_lhs_entry[] linexpr_lhs_ub = new linexpr_lhs_entry[linexpr_lhs_lb.length]; 
        linexpr_lhs_ub         = utilx_ln_lower_ub ( linexpr_lhs_lb, beta );

        // iterate the algorithm until a nondestructive iteration is reached
        if ( utilxx_ln_iterator_1 ( linexpr_lhs_lb) ) {
            ret_linexpr_lhs        = utilx_ln_mod_ublb ( linexpr_lhs_ub, beta );
        }
        else if ( utilxx_ln_iterator_1 ( linexpr_lhs_ub ) ) {
            ret_linexpr_lhs        = utilx_ln_mod_ublb ( linexpr_lhs_ub , beta  );
        }    
        else {
            ret_linexpr_lhs        = linexpr_lhs_ub;
        }

        // from the two list above one entry of the lhs can be set restricted
        for ( int i = 0; i< ret_linexpr_lhs.length; i+= 1 ) {
            if ( ! ret_linexpr_lhs[i].get_restr_flag() ){ // only if not already exists
                if ( utilxx_ln_iterator_2 ( linexpr_lhs_lb,
                                            ret_linexpr_lhs[i] )
                ) {
                    ret_linexpr_lhs[i].set_restr_flag( true ); // found restrictive
                }
                else if ( utilxx_ln_iterator_2 ( linexpr_lhs_ub, 
                                                 ret_linexpr_lhs[i] )
                ) {
                    ret_linexpr_lhs[i].set_restr_flag( true ); // found restrictive
                }
            }
        }
        
        
        return ret_linexpr_lhs;
    }
    
    /*
     * Checks whether any element exists in the return
     * linexpr_lhs array that is restrictive. Note that
     * argument should still be unmodified
     */
    private boolean utilxx_ln_iterator_1 ( linexpr_lhs_entry[] linexpr_lhs) {
        // validate the arguments
        if (linexpr_lhs == null) {
            throw new exc_illegal_type_arg ("utilxx_ln_iterator_1: linexpr_lhs argument is null.");
        }        
        for (int i =0; i<linexpr_lhs.length;i++) {
            if ( linexpr_lhs[i].get_restr_flag() ) 
                return true;
        }
        return false;
    }

    /*
     * Checks whether the entry exists in the array
     * and is restrictive
     */
    private boolean utilxx_ln_iterator_2 ( linexpr_lhs_entry[] linexpr_lhs,
                                           linexpr_lhs_entry in_entry ) {
        // validate the arguments
        if (linexpr_lhs == null) {
            throw new exc_illegal_type_arg ("utilxx_ln_iterator_2: linexpr_lhs argument is null.");
        }        
        if (in_entry == null) {
            throw new exc_illegal_type_arg ("utilxx_ln_iterator_2: in_entry argument is null.");
        }        
        for (int i =0; i<linexpr_lhs.length;i++) {
            if ( ( in_entry.get_var () == linexpr_lhs[i].get_var () ) &&
                 ( linexpr_lhs[i].get_restr_flag () )
            )
                return true;
        }
        return false;
    }
    
    /*
     * Sets values from the in parameter to a new 
     * object.
     */
    private linexpr_lhs_entry utilxx_ln_set_attributes ( linexpr_lhs_entry in ) {
        // A fresh copy keeps the passes from changing the entries of the table they read from.
        linexpr_lhs_entry entry = new linexpr_lhs_entry();
        entry.set_var           ( in.get_var() );       
        entry.set_coeff         ( in.get_coeff() );
        entry.set_lower_bound_value( in.get_lower_bound_value() );
        entry.set_upper_bound_value( in.get_upper_bound_value() );
        entry.set_inverted     ( in.get_inverted() );
        entry.set_restr_flag    ( in.get_restr_flag() );
        return entry;
    }
    
    /*
     * This method accepts lower and upper bounds and
     * inverts the interval
     */
    private void nterm_invert_interval ( double          in_lower_bound,
                                         double          in_upper_bound,
                                         internal_interval out_interval ) {

        if ( out_interval == null)
            throw new exc_illegal_type_arg ("nterm_invert_interval: out_interval is null.");
        
	// A fully unbounded interval is its own mirror, so it is copied unchanged.
	if ( ( in_lower_bound == Double.NEGATIVE_INFINITY ) &&
             ( in_upper_bound == Double.POSITIVE_INFINITY )
        ) {
            out_interval.set_lower_bound (in_lower_bound);
            out_interval.set_upper_bound (in_upper_bound);
        }
        else if ( in_lower_bound == Double.NEGATIVE_INFINITY ) {
            // Example: (-inf, 3] becomes [-3, +inf).
            out_interval.set_lower_bound ( - in_upper_bound );
            out_interval.set_upper_bound ( Double.POSITIVE_INFINITY );
        }
	else if ( in_upper_bound == Double.POSITIVE_INFINITY ) {
            out_interval.set_lower_bound ( Double.NEGATIVE_INFINITY );
            out_interval.set_upper_bound ( - in_lower_bound );
        }
        else {
            out_interval.set_lower_bound ( -in_upper_bound );
            out_interval.set_upper_bound ( -in_lower_bound );
        }
    }
    
    /*
     * The method negates the coefficient of the entry,
     * inverts its domain and sets its inverted flag
     * to sign_flag
     */
    private void invert_domain_entry ( linexpr_lhs_entry entry, boolean sign_flag ) {
        
        if ( entry == null)
            throw new exc_illegal_type_arg ("invert_domain_entry: entry is null.");
        
        // prepare the structures
        internal_interval temp_interval  = new internal_interval (0.0, 0.0);
        
        // Negating the coefficient together with mirroring the domain keeps each product coeff * x
        // unchanged, so the constraint itself stays the same.
        entry.set_coeff ( -(entry.get_coeff()) );
        nterm_invert_interval ( entry.get_lower_bound_value(), 
                                entry.get_upper_bound_value(), 
                                temp_interval );

        // update the corresponding part of the entry
        entry.set_lower_bound_value ( temp_interval.get_lower_bound() );
        entry.set_upper_bound_value ( temp_interval.get_upper_bound() );
        entry.set_inverted ( sign_flag );        
    }
    
    /*
     * Inverts the interval and the coefficient of every entry
     * with a negative coefficient that is not yet inverted, and
     * restores every entry that was already inverted.
     */
    private void pmsx_invert_domains ( linexpr_lhs_entry[] in_out_linexpr ) {
                        
        if ( in_out_linexpr == null)
            throw new exc_illegal_type_arg ("pmsx_invert_domains: in_out_linexpr is null.");
        
        // loop through the found space vector    
        for ( int i = 0; i < in_out_linexpr.length; i++ ) {
            
            // if the coefficient is negative and was not already
            // changed then change it
            if (  ( in_out_linexpr[i].get_coeff() < 0.0 ) &&
                  ( ! in_out_linexpr[i].get_inverted() )
            ) {
                // invert its value
                invert_domain_entry ( in_out_linexpr[i], 
                                      true );
            }
            else if ( in_out_linexpr[i].get_inverted()
            ) {
                // invert its value to restore it
                invert_domain_entry ( in_out_linexpr[i], 
                                      false );
            }            
        }
    }
    
    /**
     * Helper class which is used internally
     */
    class internal_interval implements Serializable {
        
        /**
         * The lower bound of the interval
         */
        private double lower_bound;
        
        /**
         * The upper bound of the interval.
         */
        private double upper_bound;
        
        /*
         * Create an instace of the helper class.
         */
        internal_interval ( double in_lower_bound, double in_upper_bound ) { 
            
            lower_bound=in_lower_bound;
            upper_bound=in_upper_bound;
        }

        /*
         * Set the lower bound value
         */
        void set_lower_bound ( double in_lower_bound ) {
            lower_bound=in_lower_bound;
        }
        
        /*
         * Set the upper bound value
         */
        void set_upper_bound ( double in_upper_bound ) {
            upper_bound=in_upper_bound;
        }
        
        /*
         * Get the lower bound value
         */
        double get_lower_bound ( ) {
            return lower_bound; 
        }
        
        /*
         * Get the upper bound value
         */
        double get_upper_bound ( ) {
            return upper_bound; 
        }
    
    }
    
  
}
