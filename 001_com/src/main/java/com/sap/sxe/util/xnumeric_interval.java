/*
 * Models a numeric interval as two bound objects, a lower and an upper, each of which is finite
 * (an included or excluded value) or infinite. Constructors turn an interval type code plus up to
 * two endpoints into bounds through utilx_init, and util_get_interval_type with the two endpoint
 * getters turns bounds back into that code and those endpoints. Ordering, membership, subset,
 * union and intersection are built from the bound objects' comparison methods. Operations that
 * take a general domain dispatch on the argument's runtime type, often by calling the argument's
 * own method with this. util_save and util_load write and read the two bounds in a fixed order.
 */
package com.sap.sxe.util;

import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.imp.po.po_binding;
import com.sap.sxe.util.imp.po.poi_data;
import com.sap.sxe.util.imp.util_object_input_stream;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

public final class xnumeric_interval
    implements xnumeric_domain, comparable, 
	       sequence_domain_element, xnumeric_domain_element
{

    /**
     * Interval type codes read by utilx_init and produced by util_get_interval_type; each fixes
     * which endpoint fills which bound and whether that bound is included, excluded or infinite,
     * as set out in utilx_init.
     */
    public static final int C_UNITY       =  1;
    public static final int C_OPEN_RIGHT  =  2;
    public static final int C_CLOSED      =  3;
    public static final int C_OPEN_BOTH   =  4;
    public static final int C_OPEN_LEFT   =  5;
    public static final int C_OPEN_HIGH   =  6;
    public static final int C_CLOSED_HIGH =  7;
    public static final int C_OPEN_LOW    =  8;
    public static final int C_CLOSED_LOW  =  9;
    public static final int C_UNBOUNDED   = 10;
    
    /**
     * Both bounds are read directly on other instances (i2.m_lower_bound) throughout the class, so
     * any change to how they are stored affects every pairwise operation here.
     */
    private xnumeric_bound m_lower_bound;
    private xnumeric_bound m_upper_bound;
    
    /********************
     * Constructors
     ********************/

    public xnumeric_interval(xnumeric_bound lower_bound,
                             xnumeric_bound upper_bound)
    {
        // The bound objects are stored as given, not copied, so any caller that keeps them shares
        // them with this interval.
        m_lower_bound = lower_bound;
        m_upper_bound = upper_bound;
    }


    public xnumeric_interval(String lower_bound_type_string,
                             double lower_bound_value, double upper_bound_value,
                             String upper_bound_type_string)
        throws exc_internal_error
    {
        // Each double is wrapped as a float value, and each type string is mapped to a bound type
        // by xnumeric_bound, so the two sides are built independently.
        m_lower_bound = new xnumeric_bound
	    (float_value_imp.get_float_value(lower_bound_value),
             xnumeric_bound.bound_type_from_string(lower_bound_type_string));

        m_upper_bound = new xnumeric_bound
	    (float_value_imp.get_float_value(upper_bound_value),
             xnumeric_bound.bound_type_from_string(upper_bound_type_string));
    }


    public xnumeric_interval(int interval_type,
                             numeric_value first_endpoint,
                             numeric_value second_endpoint) 
        throws IllegalArgumentException
    {
        // All shaping of bounds from the type code is done in utilx_init, which throws
        // IllegalArgumentException for an unknown code.
        utilx_init(interval_type, first_endpoint, second_endpoint);
    }


    /*
     * Create a interval from string representations of its endpoints
     * using the type code for those endpoints.
     *
     * Caveat: The given interval type code must match the actual number
     * of endpoints specified.
     *
     * @param interval_type the endpoint configuration
     * @param endpoint_bdt_type_code the BDT type code for embedded endpoint
     * values
     * @param first_endpoint The string rep for the left endpoint
     * @param second_endpoint The string rep for the right endpoint
     */
    public xnumeric_interval(int interval_type,
                             int endpoint_bdt_type_code,
                             String first_endpoint,
                             String second_endpoint) 
        throws IllegalArgumentException
    {
        // Endpoints stay null where the type code does not use them; utilx_init then puts null
        // into infinite bounds only.
        numeric_value first_nv = null;
        numeric_value second_nv = null;
        switch(interval_type){
            case C_UNITY:
            case C_OPEN_HIGH:
            case C_CLOSED_HIGH:
            case C_OPEN_LOW:
            case C_CLOSED_LOW:
                // These one-endpoint types parse first_endpoint only, and second_endpoint is
                // ignored. For example, C_CLOSED_HIGH with "5" gives an upper bound of 5 included,
                // under an infinite lower bound.
                first_nv = (numeric_value)
                    util_api.bdt_value_from_ext_string(endpoint_bdt_type_code,
                                                       first_endpoint);
                break;
            case C_OPEN_RIGHT:
            case C_CLOSED:
            case C_OPEN_BOTH:
            case C_OPEN_LEFT:
                // Two-endpoint types parse both strings with the same BDT type code; the cast to
                // numeric_value throws ClassCastException if that code yields a non-numeric value.
                second_nv = (numeric_value)
                    util_api.bdt_value_from_ext_string(endpoint_bdt_type_code,
                                                       second_endpoint);
                first_nv = (numeric_value)
                    util_api.bdt_value_from_ext_string(endpoint_bdt_type_code,
                                                       first_endpoint);
                break;
            // Neither string is parsed, since both bounds become infinite.
            case C_UNBOUNDED:
                break;
            default:
                throw new IllegalArgumentException
                    ("xnumeric_interval: illegal interval type: " +
                     interval_type);
        }
        // An unknown code has already been rejected above, so utilx_init repeats that check only
        // for direct callers.
        utilx_init(interval_type, first_nv, second_nv);
    }


    /********************
     * General object methods
     ********************/
    
    /**
     *  For debugging use only; use util_to_math_string() to get the
     *  more official string format of this interval.
     */

    public String toString() {
	// A bound value is null for infinite bounds, so the string is left null instead of calling
	// toString on it; util_interval_to_string never prints the string of an infinite side.
	String lower_bound_string;
	String upper_bound_string;

	// Only the lower bound is checked here; the same null guard is repeated for the upper bound
	// below.
	if (m_lower_bound.get_bound_value() != null)
	    lower_bound_string = m_lower_bound.get_bound_value().toString();
	else
	    lower_bound_string = null;
	if (m_upper_bound.get_bound_value() != null)
	    upper_bound_string = m_upper_bound.get_bound_value().toString();
	else
	    upper_bound_string = null;

	return util_interval_to_string(lower_bound_string,
				       upper_bound_string);
    }

    /*
     * Utility method for printing a (hopefully) pretty
     * representation of the current interval.
     */
    public String
        util_interval_to_string(String lower_bound_string,
				String upper_bound_string) {
	String result;
	// Both type codes drive the nested switches below, which choose a display format from the
	// lower type first, then the upper type.
	int lower_bound_type = m_lower_bound.get_bound_type();
	int upper_bound_type = m_upper_bound.get_bound_type();


	// everything collapses to a point if lower and upper bounds
	// are identical
	if (m_lower_bound.equals(m_upper_bound))
	    return lower_bound_string;

	// Included lower bound: with lower 1 and upper 5 the output is "1 - 5" if 5 is included, "1 -
	// <5" if excluded, or ">=1" if the upper bound is infinite.
	if (lower_bound_type == xnumeric_bound.C_INCLUDED) {
	    switch (upper_bound_type) {
	    case xnumeric_bound.C_INCLUDED:
		// Both bounds are finite here, so both strings are non-null.
		result = lower_bound_string + " - "
		    + upper_bound_string;
		break;
	    case xnumeric_bound.C_EXCLUDED:
		result = lower_bound_string + " - "
		    + "<" + upper_bound_string;
		break;
	    case xnumeric_bound.C_INFINITY:
		result = ">=" + lower_bound_string;
		break;
	    default:
		result = "*illegal interval*";
	    }
	}
	else if (lower_bound_type == xnumeric_bound.C_EXCLUDED) {
	    // Excluded lower bound is shown with a leading ">", for example ">1 - <5", or ">1" when
	    // the upper bound is infinite.
	    switch (upper_bound_type) {
	    case xnumeric_bound.C_INCLUDED:
		result = ">" + lower_bound_string + " - "
		    + upper_bound_string;
		break;
	    case xnumeric_bound.C_EXCLUDED:
		result = ">" + lower_bound_string + " - "
		    + "<" + upper_bound_string;
		break;
	    case xnumeric_bound.C_INFINITY:
		result = ">" + lower_bound_string;
		break;
	    default:
		result = "*illegal interval*";
	    }
	}
	else if (lower_bound_type == xnumeric_bound.C_NEGATIVE_INFINITY) {
	    // Negative-infinite lower bound prints only the upper side, for example "<=5" or "<5".
	    switch (upper_bound_type) {
	    case xnumeric_bound.C_INCLUDED:
		result = "<=" + upper_bound_string;
		break;
	    case xnumeric_bound.C_EXCLUDED:
		result = "<" + upper_bound_string;
		break;
	    case xnumeric_bound.C_INFINITY:
		// Both sides are infinite, so the fixed text replaces the null value strings.
		result = "-infinity" + " - " + "+infinity";
		break;
	    default:
		result = "*illegal interval*";
	    }
	}
	else  {
	    // Any other lower bound type, including positive infinity, has no display form.
	    result = "*illegal interval*";
	}
	// result is assigned on every branch above, so this never returns an unset value.
	return result;
    }


    /********************
     * Misc. comparrison and hash methods
     ********************/
    
    public String util_to_math_string() {
	String lower_bound_string;
	String upper_bound_string;
	String result;

        // The emptiness test runs before any value string is built, so an empty interval prints as
        // an empty ordered set even though its bounds still hold values.
        if (util_empty_domain_p() )
            return "ordered_set(  )";

	// Infinite bounds have null values; the switches below print "-inf" or "+inf" in their place.
	if (m_lower_bound.get_bound_value() != null)
	    lower_bound_string = m_lower_bound.get_bound_value().toString();
	else
	    lower_bound_string = null;
	if (m_upper_bound.get_bound_value() != null)
	    upper_bound_string = m_upper_bound.get_bound_value().toString();
	else
	    upper_bound_string = null;

	// everything collapses to a point if lower and upper bounds
	// are identical
	if (m_lower_bound.equals(m_upper_bound))
	    return lower_bound_string;

	int lower_bound_type = m_lower_bound.get_bound_type();
	int upper_bound_type = m_upper_bound.get_bound_type();

	// Standard bracket form: for example, lower 1 included and upper 5 excluded gives "[1,5)".
	if (lower_bound_type == xnumeric_bound.C_INCLUDED) {
	    switch (upper_bound_type) {
	    case xnumeric_bound.C_INCLUDED:
		result = "[" + lower_bound_string + "," + upper_bound_string + "]";
		break;
	    case xnumeric_bound.C_EXCLUDED:
		result = "[" + lower_bound_string + "," + upper_bound_string + ")";
		break;
	    case xnumeric_bound.C_INFINITY:
 		// An infinite upper bound is always written with an open parenthesis.
 		result = "[" + lower_bound_string + "," + "+inf)";
		break;
	    default:
		result = "*illegal interval*";
	    }
	}
	else if (lower_bound_type == xnumeric_bound.C_EXCLUDED) {
	    switch (upper_bound_type) {
	    case xnumeric_bound.C_INCLUDED:
		result = "(" + lower_bound_string + "," + upper_bound_string + "]";
		break;
	    case xnumeric_bound.C_EXCLUDED:
		result = "(" + lower_bound_string + "," + upper_bound_string + ")";
		break;
	    case xnumeric_bound.C_INFINITY:
 		result = "(" + lower_bound_string + "," + "+inf)";
		break;
	    default:
		result = "*illegal interval*";
	    }
	}
	else if (lower_bound_type == xnumeric_bound.C_NEGATIVE_INFINITY) {
	    switch (upper_bound_type) {
	    case xnumeric_bound.C_INCLUDED:
		// The negative-infinite side is written as "(-inf" whatever the upper bound is.
		result = "(-inf," + upper_bound_string + "]";
		break;
	    case xnumeric_bound.C_EXCLUDED:
		result = "(-inf," + upper_bound_string + ")";
		break;
	    case xnumeric_bound.C_INFINITY:
		// Both sides infinite gives the unconstrained interval.
		result = "(-inf,+inf)";
		break;
	    default:
		result = "*illegal interval*";
	    }
	}
	else  {
	    result = "*illegal interval*";
	}
        return result;
    }





    // Convenience Methods for interval data type

    public double
        util_get_upper_bound() {
            // Infinite upper bounds have no value object, so the check must come before
            // util_get_value_as_float is called.
            if (m_upper_bound.get_bound_type()
                == xnumeric_bound.C_INFINITY)

                return Double.POSITIVE_INFINITY;
            else
                return m_upper_bound.get_bound_value().
                    util_get_value_as_float();
    }

    /**
     * The lower bound is read as a double, with -infinity standing in for an unbounded side.
     */
    public double
        util_get_lower_bound() {
            // Only C_NEGATIVE_INFINITY maps to -infinity; any other type is assumed to carry a
            // bound value.
            if (m_lower_bound.get_bound_type()
                == xnumeric_bound.C_NEGATIVE_INFINITY)

                return Double.NEGATIVE_INFINITY;
            else
                return m_lower_bound.get_bound_value().
                    util_get_value_as_float();
    }

    public boolean
        util_upper_bound_closed_p() {
            int upper_bound_type = m_upper_bound.get_bound_type();
            // Only C_INCLUDED counts as closed, so an infinite upper bound reports false.
            switch (upper_bound_type) {
                case xnumeric_bound.C_INFINITY:
                    return false;
                case xnumeric_bound.C_INCLUDED:
                    return true;
                case xnumeric_bound.C_EXCLUDED:
                    return false;
                default:
                    return false;
            }
    }

    public boolean
        util_lower_bound_closed_p() {
            int lower_bound_type = m_lower_bound.get_bound_type();
            // Any type other than C_INCLUDED, including C_NEGATIVE_INFINITY through the default
            // branch, reports false.
            switch (lower_bound_type) {
                case xnumeric_bound.C_INFINITY:
                    return false;
                case xnumeric_bound.C_INCLUDED:
                    return true;
                case xnumeric_bound.C_EXCLUDED:
                    return false;
                default:
                    return false;
            }
    }

    public int
        util_get_interval_type() {
            int interval_type;
            // The inverse of utilx_init: the lower bound type picks the outer case and the upper
            // type the inner case. Excluded lower with infinite upper gives C_OPEN_LOW, and
            // negative-infinite lower with included upper gives C_CLOSED_HIGH.
            switch (m_lower_bound.get_bound_type()) {
                case xnumeric_bound.C_EXCLUDED:
                    // closed or open structure
                    switch (m_upper_bound.get_bound_type()) {
                        case xnumeric_bound.C_EXCLUDED:
                            interval_type = C_OPEN_BOTH;
                            break;
                        case xnumeric_bound.C_INFINITY:
                            interval_type = C_OPEN_LOW;
                            break;
                        case xnumeric_bound.C_INCLUDED:
                            interval_type = C_OPEN_LEFT;
                            break;
                        default:
                            throw new exc_not_reached();
                    }
                    break;
                case xnumeric_bound.C_NEGATIVE_INFINITY:
                    switch (m_upper_bound.get_bound_type()) {
                        case xnumeric_bound.C_EXCLUDED:
                            interval_type = C_OPEN_HIGH;
                            break;
                        case xnumeric_bound.C_INFINITY:
                            interval_type = C_UNBOUNDED;
                            break;
                        case xnumeric_bound.C_INCLUDED:
                            interval_type = C_CLOSED_HIGH;
                            break;
                        default:
                            throw new exc_not_reached();
                    }
                    break;
                case xnumeric_bound.C_INCLUDED:
                    switch (m_upper_bound.get_bound_type()) {
                        case xnumeric_bound.C_EXCLUDED:
                            interval_type = C_OPEN_RIGHT;
                            break;
                        case xnumeric_bound.C_INFINITY:
                            interval_type = C_CLOSED_LOW;
                            break;
                        case xnumeric_bound.C_INCLUDED:
                            // Two included bounds map to C_UNITY only when they form a single
                            // point; otherwise they map to C_CLOSED. For example, [3,3] gives
                            // C_UNITY and [3,5] gives C_CLOSED.
                            if (utilx_singleton_p() != null)
                                interval_type = C_UNITY;
                            else
                                interval_type = C_CLOSED;
                            break;
                        default:
                            throw new exc_not_reached();
                    }
                    break;
                default:
                    throw new exc_not_reached();
            }
            return interval_type;
    }

    public numeric_value
        util_get_first_endpoint() {
            numeric_value first_endpoint;
            // Mirrors utilx_init: when the lower side is infinite, the single stored endpoint is
            // the upper value, so C_CLOSED_HIGH and C_OPEN_HIGH round-trip through first_endpoint.
            switch (m_lower_bound.get_bound_type()) {
                case xnumeric_bound.C_EXCLUDED:
                case xnumeric_bound.C_INCLUDED:
                    first_endpoint =  m_lower_bound.get_bound_value();
                    break;
                case xnumeric_bound.C_INFINITY:
                    throw new exc_not_reached();
                case xnumeric_bound.C_NEGATIVE_INFINITY:
                default:
                    // This branch handles a negative-infinite lower bound, along with any
                    // unrecognized lower type, which falls through from default.
                    switch (m_upper_bound.get_bound_type()) {
                        case xnumeric_bound.C_EXCLUDED:
                        case xnumeric_bound.C_INCLUDED:
                            first_endpoint = m_upper_bound.get_bound_value();
                            break;
                        case xnumeric_bound.C_INFINITY:
                        default:
                            // Both sides unbounded, so there is no first endpoint.
                            first_endpoint = null;
                            break;
                        case xnumeric_bound.C_NEGATIVE_INFINITY:
                            throw new exc_not_reached();
                    }
                    break;
            }
            return first_endpoint;
    }

    public numeric_value
        util_get_second_endpoint() {
            numeric_value second_endpoint;
            // Negative-infinite lower bound means the one stored endpoint was already returned as
            // the first endpoint.
            switch (m_lower_bound.get_bound_type()) {
                case xnumeric_bound.C_NEGATIVE_INFINITY:
                    second_endpoint = null;
                    break;
                case xnumeric_bound.C_INFINITY:
                    throw new exc_not_reached();
                default:
                    switch (m_upper_bound.get_bound_type()) {
                        case xnumeric_bound.C_NEGATIVE_INFINITY:
                            throw new exc_not_reached();
                        case xnumeric_bound.C_INFINITY:
                            second_endpoint = null;
                            break;
                        default:
                            // A single-point interval keeps its only endpoint in first_endpoint,
                            // matching C_UNITY in utilx_init, so second_endpoint is null.
                            if (utilx_singleton_p() != null)
                                second_endpoint = null; // unity case
                            else
                                second_endpoint = m_upper_bound.get_bound_value();
                            break;
                    }
                    break;
            }

            return second_endpoint;
    }
    /********************
     * Order interface
     ********************/


    /*
     * Returns whether this <= x.
     * @param x must be a domain
     * @exception exc_illegal_type_arg if x not a domain of the right type
     */
    public boolean le(poi_data x)
	throws exc_illegal_type_arg
    {
	// The partial order on domains is set inclusion: this <= x exactly when this is a subset of x.
	if (x instanceof domain)
	    return util_subset_p((domain)x);
	throw new exc_illegal_type_arg("wrong type: "+ x);
	
    }

    
    /*
     * Returns whether this < y.
     * @param y must be an xnumeric_interval or an numeric_value
     * @exception exc_illegal_type_arg if y not the right type
     */
    public boolean lt(Object y)
    {
	// Dispatch on runtime type, because the static overloads below differ in meaning: one compares
	// whole intervals, the other compares this interval with a single value.
	if (y instanceof xnumeric_interval)
	    return lt((xnumeric_interval)y);
	if (y instanceof numeric_value)
	    return lt((numeric_value)y);

	throw new exc_illegal_type_arg("wrong type: "+ y);
    }

    
    /*
     * Returns whether this < y.
     * @param y 
     */
    public boolean lt(xnumeric_interval y)
    {
	return utilx_ii_lt_p(y);
    }


    /*
     * Returns whether this < y.
     * @param nval a numeric_value
     */
    public boolean lt(numeric_value nval)
    {
	// Uses the upper-bound side of the membership test in util_member_p; a value for which this
	// returns true is not a member.
	return m_upper_bound.lt(nval, false);
    }
    
    /*
     * Return whether the current interval > x; this is defined as x < this.
     */

    public boolean gt(xnumeric_domain_element x)
	throws exc_illegal_type_arg
    {
	// A numeric_value argument is routed to the value overload, and any other element type is
	// rejected.
	if (x instanceof xnumeric_interval)
	    return gt((xnumeric_interval)x);
	if (x instanceof numeric_value)
	    return gt((numeric_value)x);
        
        throw new exc_illegal_type_arg("wrong type: "+ x);
    }

    /*
     * Return whether the current interval > i2; this is defined as i2 < this.
     */

    public boolean gt(xnumeric_interval i2)
    {
	// Defined through lt, so interval ordering depends only on utilx_ii_lt_p.
	return i2.lt(this);
    }

    /*
     * Return whether the current interval > nval; this is defined as nval < this.
     */

    public boolean gt(numeric_value nval)
    {
	// The negation of the lower-bound side of util_member_p, so a value is a member exactly when
	// both gt and lt return false for it.
	return !m_lower_bound.le(nval, true);
    }


    /*
     * Return the current interval extended so that it contains the
     * input sequence_domain_element.
     * Overlapping or adjacent intervals are merged into one interval;
     * disjoint intervals give a domain holding both intervals.
     *
     * @param newDS The sequence_domain_element to be added.
     *
     * @return A domain which is the same as the input interval that has
     * been extended to include the input sequence_domain_element.
     */

    public domain 
	util_push(sequence_domain_element newDS)
	throws exc_illegal_type_arg
    {
	// A plain value is pushed as a single-point interval. Intervals must pass valid_value_p, which
	// accepts any xnumeric_interval.
	if (newDS instanceof numeric_value)
	    return util_push((numeric_value)newDS);
	if (newDS instanceof xnumeric_interval &&
	    valid_value_p((xnumeric_interval) newDS))
	    return util_push((xnumeric_interval)newDS);
	throw new exc_illegal_type_arg("wrong type: "+ newDS);

    }

    /*
     * Version of util_push when input argument is a numeric_value.
     * In this case, the value is pushed as a singleton interval.
     */
    public xnumeric_domain util_push(numeric_value nval) 
    {
        // Wrapping the value as [v,v] lets the interval union logic handle it.
        return util_push(util_singleton_from_value(nval));
    }

    public xnumeric_domain util_push(xnumeric_interval i2)
    {
	// Passing false lets an overlapping or adjacent push return a single merged interval instead
	// of an interval domain.
	return utilxx_ii_union(i2, false); // don't necessarily return intervals
    }

    

    public domain
	util_delete(sequence_domain_element domseq_elt) 
    {
	// Deletion always throws for intervals.
	throw new exc_unimplemented
                ("util_delete" + " for " + "interval domain");
    }


 
    public boolean equals(Object rhs) {
        // The tests go from cheapest to most specific: identity, then null and non-domain, then
        // the unconstrained and empty cases, which match across any domain types, then the
        // structural comparisons.
        if (this == rhs)
            return true;

        if (rhs == null) 
	    return false;
        // Any two unconstrained domains compare equal, even of different classes.
        if (! (rhs instanceof domain) ) 
	    return false ;
        else if (util_unconstrained_domain_p() &&
		 ((domain)rhs).util_unconstrained_domain_p() )
            return true ;

	if (! (rhs instanceof xnumeric_domain))
	    return false;
        else if (util_empty_domain_p() &&
                 ((xnumeric_domain)rhs).util_empty_domain_p() )
            return true ;


        // speed up the common case:
        if (rhs instanceof xnumeric_interval) {

            // Interval-to-interval equality compares the bound objects pairwise.
            return (m_lower_bound.equals(
                         ((xnumeric_interval)rhs).m_lower_bound) &&
                    m_upper_bound.equals(
                         ((xnumeric_interval)rhs).m_upper_bound));

        }
        else if (rhs instanceof xnumeric_interval_domain) {
            xnumeric_interval_domain rhs_xnum_int =
                (xnumeric_interval_domain) rhs;
            // An interval domain equals this only when it holds exactly one interval equal to this
            // one.
            if (rhs_xnum_int.length() != 1)
                return false;
            else 
               return equals(rhs_xnum_int.first());
        }
            
        else {
            // Handle all the permutations of interval with 
            // numeric_value and numeric_domain.
            sequence_domain_element elt = utilx_singleton_p();
            // Past this point rhs is another numeric domain kind, which can equal this only if
            // this is a single point.
            if (elt == null)
                return false;
            else { 
                // For a numeric_domain, the two single-point values are compared; a null rhs_elt
                // is passed to elt.equals.
                if (rhs instanceof numeric_domain) {
                    // view rhs as a singleton domain
                    sequence_domain_element rhs_elt = 
			((xnumeric_domain) rhs).utilx_singleton_p();
                    return elt.equals(rhs_elt);
                }
                else
                // rhs is not a numeric_value nor a 
                // numeric_domain, e.g. an enumoid or int_interval domain
                // so bail out.
                    return false;

            }
        }
    }

    public int hashCode()
    {
	// Always throws, so intervals cannot be used as keys in hash-based collections.
	throw new exc_internal_error( "xnumeric_domain",
                "hashCode not supported",
                "xnumeric_interval");

    }


    /*******************************
     * Misc. set operations interface
     ********************************/

    public domain
	util_union(domain d) 
	throws exc_illegal_type_arg
    {
	// Double dispatch: calling d's union with this selects the overload of d's class for an
	// xnumeric_interval argument.
	if (d instanceof xnumeric_domain)
	    return ((xnumeric_domain) d).util_union(this); 
	// A non-numeric domain that is unconstrained already contains this interval, so the union is d
	// itself.
	if (d.util_unconstrained_domain_p())
	    return d;
	throw new exc_illegal_type_arg("wrong type: " + d);
    }
    
    
    public xnumeric_domain
	util_union(xnumeric_interval i2) 
    {
	// Always returns an interval domain, even when the two intervals merge into one.
	return utilx_ii_union(i2);
    }

    
    public xnumeric_domain
	util_union(xnumeric_interval_domain x2) 
    {
	// Delegates to utilx_ix_union, which wraps this as a one-element domain.
	return utilx_ix_union(x2);
    }


    public xnumeric_domain
	util_union(numeric_domain nd) 
    {
	// The numeric domain's own union does the work, with this interval as the argument.
	return nd.util_union(this);
    }


    public po_binding
	intersection(po_binding po)
	throws exc_illegal_type_arg
    {
	// Intersection for the po_binding interface accepts only domains.
	if (po instanceof domain)
	    return util_intersection((domain) po);
	throw new exc_illegal_type_arg("wrong type: " + po);
    }


    public domain
	util_intersection(domain d) 
	throws exc_illegal_type_arg
    {
	// Same double dispatch as util_union.
	if (d instanceof xnumeric_domain)
	    return ((xnumeric_domain) d).util_intersection(this);
	// Intersecting with a non-numeric unconstrained domain leaves this interval unchanged.
	if (d.util_unconstrained_domain_p())
	    return this;
	throw new exc_illegal_type_arg("wrong type: " + d);
    }


    public xnumeric_domain
	util_intersection(xnumeric_interval i2) 
    {
	// A null result means the intervals are disjoint; it is replaced by an empty interval domain
	// so callers never receive null.
	xnumeric_domain result = utilx_ii_intersection(i2);
	if (result==null)
	    return new xnumeric_interval_domain();
	else
	    return result;
    }
    
    public xnumeric_domain
	util_intersection(numeric_domain y) 
    {
	return y.util_intersection(this);
    }
    
    public xnumeric_domain
	util_intersection(xnumeric_interval_domain  y) 
    {
	return (y.util_intersection(this));
    }
  

    public boolean
	util_unconstrained_domain_p()
    {
	// Only the bound types are checked, so both sides must be infinite; no bound values are
	// compared.
	return (m_lower_bound.m_bound_type == xnumeric_bound.C_NEGATIVE_INFINITY &&
		m_upper_bound.m_bound_type == xnumeric_bound.C_INFINITY );
    }

    public boolean 
	empty_p() 
    {
	return util_empty_domain_p();
    }

    public boolean 
	util_empty_domain_p() 
    {
	// Empty when the upper bound orders before the lower bound, as decided by xnumeric_bound.lt.
	return m_upper_bound.lt(m_lower_bound);
    }


    /*******************************************
     * Misc. collection interface
     ********************************************/

    /*
     * Return whether this contains y.
     * @exception exc_illegal_type_arg if y is not a numeric_value
     */
    public boolean 
	util_member_p(sequence_domain_element y)
	throws exc_illegal_type_arg	
    {
	if (y instanceof numeric_value)
	    return util_member_p((numeric_value) y);
	throw new exc_illegal_type_arg("wrong type: " + y);
    }
    

    public boolean 
	util_member_p(numeric_value num) 
    {
	// Membership needs both bound checks: the value must pass the lower-bound test and must not
	// fall below the upper bound by that bound's test.
	return (m_lower_bound.le(num, true) &&
		! m_upper_bound.lt(num, false));
    }

    
    public boolean 
	util_subset_p(domain y)
	throws exc_illegal_type_arg
    {
	// A non-numeric domain can contain this only if it is unconstrained.
	if (y instanceof xnumeric_domain)
	    return util_subset_p((xnumeric_domain)y);
	if (y.util_unconstrained_domain_p())
	    return true;
	throw new exc_illegal_type_arg("wrong type: "+ y);
    }

    
    public boolean 
	util_subset_p(xnumeric_domain y)
	throws exc_illegal_type_arg
    {
	// Dispatches to the overload for each known numeric domain kind; any other kind is rejected.
	if (y instanceof xnumeric_interval)
	    return util_subset_p((xnumeric_interval)y);
	else if (y instanceof numeric_domain)
	    return util_subset_p((numeric_domain)y);
	else if (y instanceof xnumeric_interval_domain)
	    return util_subset_p((xnumeric_interval_domain)y);
	throw new exc_illegal_type_arg("wrong type: "+ y);
    }


    public boolean 
	util_subset_p(xnumeric_interval y)
    {
	return utilx_ii_subset_p(y);
    }
    
    public boolean 
	util_subset_p(numeric_domain y)
    {
	sequence_domain_element elem = utilx_singleton_p();
	// Only a single-point interval can be a subset of a numeric_domain; for example, [4,4]
	// qualifies when 4 is a member of y.
	return (elem!=null && y.util_member_p(elem));
    }
    

    public boolean
	util_subset_p(xnumeric_interval_domain y)
    {
	// Walks y's intervals in enumeration order and skips those wholly before this interval. It
	// stops at the first interval that is either wholly after this one, giving false, or
	// overlapping it, giving whether this fits inside that single interval.
	xnumeric_interval hx = this;
	Enumeration y_iter = y.begin();
	while (y_iter.hasMoreElements()) {
	    xnumeric_interval hy = (xnumeric_interval) y_iter.nextElement();
	    // A value of y that lies wholly before this cannot contain any part of it, so the loop
	    // moves on.
	    if (hy.lt(hx)) {
		// hy lies entirely before hx; keep looking
	    }
	    else if (hx.lt(hy)) {
		return false;
	    }
	    else { // hx overlaps hy
		// Only the first overlapping interval is tested, so this must fit inside one of y's
		// intervals, not across several.
		return (hx.util_subset_p(hy));
	    }
	}
	// Reached when y is empty or all its intervals lie before this one.
	return false;
    }


    /*
     * Utility method that converts a numeric value into an interval
     */

    public static xnumeric_interval
        util_singleton_from_value(numeric_value nval) {
        // Two distinct bound objects holding the same value, both included, form the interval
        // [v,v], which utilx_singleton_p recognizes.
        xnumeric_bound lower_bound = 
            new xnumeric_bound(nval, xnumeric_bound.C_INCLUDED);
        xnumeric_bound upper_bound = 
            new xnumeric_bound(nval, xnumeric_bound.C_INCLUDED);
        return
            (new xnumeric_interval(lower_bound, upper_bound));
    }
        
    
    public boolean 
	util_proper_subset_p(domain y)
	throws exc_illegal_type_arg
    {
	// Proper subset means subset and not equal, so [1,2] is a proper subset of [1,3] but not of
	// [1,2].
	if (y instanceof xnumeric_domain)
	    return util_subset_p((xnumeric_domain)y) && ! equals ((xnumeric_domain) y);
	if (y.util_unconstrained_domain_p())
	    return true;

	throw new exc_illegal_type_arg("wrong type: "+y);
    }


    /*******************************************
     * Sequence interface
     ********************************************/

    public boolean 
	valid_value_p(sequence_domain_element y) 
    {
	// Only intervals are valid sequence elements here; util_push handles plain values before this
	// check is reached.
	return  y instanceof xnumeric_interval;
    }

    
    /*****************************
     * Binding methods
     *****************************/

    public boolean
	util_atomic_sequence_p()
    {
	// Always false.
	return false;
    }

    public xnumeric_bound get_lower_bound()
    {
        return m_lower_bound;
    }

    public xnumeric_bound get_upper_bound()
    {
        return m_upper_bound;
    }

    public sequence_domain_element
	utilx_singleton_p()
    {
	xnumeric_bound lb = m_lower_bound;
	xnumeric_bound ub = m_upper_bound;
	// A single point requires an included lower bound and two equal bounds; the value is returned
	// so callers can test the result for null.
	if (lb.m_bound_type == xnumeric_bound.C_INCLUDED &&
	    lb.equals(ub))
	    return lb.m_bound_value;
	else
	    return null;
    }


    public domain
	utilx_copy_domain()
    {
	// The new interval shares this interval's bound objects instead of copying them.
	return new xnumeric_interval(m_lower_bound,m_upper_bound);
    }



    // endpoint methods

    /*
     * Return the intersection of the current interval and i2.
     * Return null if the intervals don't overlap.
     */
    protected xnumeric_interval
	utilx_ii_intersection(xnumeric_interval i2)
    {
	xnumeric_interval i1 = this;
	// Disjoint in either order means there is no intersection, which callers turn into an empty
	// domain.
	if (i1.utilx_ii_lt_p(i2) ||
	    i2.utilx_ii_lt_p(i1) )
	    return null;
	else {
	    // Overlapping intervals intersect between the larger lower bound and the smaller upper
	    // bound. For example, [1,5) and (3,8] give (3,5).
	    xnumeric_bound maxlb = i1.m_lower_bound.utilx_max_lb(i2.m_lower_bound);
	    xnumeric_bound minub = i1.m_upper_bound.utilx_min_ub(i2.m_upper_bound);
	    return new xnumeric_interval(maxlb, minub);
	}
    }


    /*
     * Utility method for getting a union of two intervals as an
     * xnumeric_interval_domain.
     */
    protected xnumeric_interval_domain
	utilx_ii_union(xnumeric_interval i2)
    {
	// Asks utilxx_ii_union for an interval domain in every case, so the cast holds.
	return (xnumeric_interval_domain)
	    utilxx_ii_union(i2, true); // need to return an interval list
    }


    /*
     * Utility method for getting the union of two intervals. 
     * If always_return_intervals_p is set to true, we always return
     * an xnumeric_interval_domain object (even if that object only
     * contains one element). Otherwise, we only return one if the
     * two intervals neither overlap nor are adjacent.
     */
    protected xnumeric_domain
	utilxx_ii_union(xnumeric_interval i2, boolean always_return_intervals_p)
    {
	xnumeric_interval i1 = this;
	xnumeric_interval_domain result = new xnumeric_interval_domain();
	// Intervals are kept apart only if one lies wholly before the other and they are not adjacent.
	// For example, [1,2) and (2,3] stay separate, while [1,2) and [2,3] are merged into [1,3].
	if (i1.utilx_ii_lt_p(i2) &&
	    !i1.utilx_adjacent_before_p(i2)) {
	    result.util_push(i1);
	    result.util_push(i2);
	    return result;
	}
	else if (i2.utilx_ii_lt_p(i1) &&
		 !i2.utilx_adjacent_before_p(i1)) {
	    result.util_push(i2);
	    result.util_push(i1);
	    return result;
	}
	else {
	    // comparable in the sense that we can use an exact lower-bound
	    // and upper-bound
	    xnumeric_interval result_interval = i1.utilx_merge_intervals(i2);
	    // Overlapping or adjacent intervals become one merged interval, which is wrapped in a
	    // domain only when the caller asked for a domain.
	    if (always_return_intervals_p) {
		result.util_push(result_interval);
		return result;
	    }
	    else
		return result_interval;
	}
    }


    /*
     * Utility method for getting "interval merges" of two intervals.
     * Assume that the 2 intervals overlap or are adjacent in some way;
     * the basic goal is to return a new interval which encloses the
     * extrema of both intervals.
     */
    protected xnumeric_interval
	utilx_merge_intervals(xnumeric_domain_element elt)
	throws exc_illegal_type_arg	
    {
	if (elt instanceof xnumeric_interval)
	    return utilx_merge_intervals((xnumeric_interval)elt);
	if (elt instanceof numeric_value)
	    return utilx_merge_intervals((numeric_value)elt);
	throw new exc_illegal_type_arg("wrong type: " + elt);
    }
    
    protected xnumeric_interval
	utilx_merge_intervals(xnumeric_interval i2)
    {
	xnumeric_interval i1 = this;
	// The merge takes the smaller lower bound and the larger upper bound, so gaps are filled
	// without being checked. Callers must first establish overlap or adjacency.
	xnumeric_bound min_lb = i1.m_lower_bound.utilx_min_lb(i2.m_lower_bound);
	xnumeric_bound max_ub = i1.m_upper_bound.utilx_max_ub(i2.m_upper_bound);

	return new xnumeric_interval(min_lb, max_ub);
    }


    protected xnumeric_interval
	utilx_merge_intervals(numeric_value n2)
    {
	// a combination with a numeric value will only work in special
	// cases.
	xnumeric_interval i1 = this;
	xnumeric_bound i1lb = i1.m_lower_bound;
	xnumeric_bound i1ub = i1.m_upper_bound;
	// A value equal to an excluded lower bound fills that one missing point: (2,5] merged with 2
	// gives [2,5].
	if (i1lb.equals_value(n2) &&
	    i1lb.m_bound_type == xnumeric_bound.C_EXCLUDED) {
	    return new xnumeric_interval
		(new xnumeric_bound(n2,xnumeric_bound.C_INCLUDED), i1ub);
	}
	else if(i1ub.equals_value(n2) &&
		i1ub.m_bound_type == xnumeric_bound.C_EXCLUDED) {
	    // The same fill-in on the upper side: [1,3) merged with 3 gives [1,3].
	    return new xnumeric_interval
		(i1lb, new xnumeric_bound(n2,xnumeric_bound.C_INCLUDED));
	}
	else {
	    // n2 is in the middle of the interval
	    if (i1lb.gt(n2, true) || i1ub.lt(n2, false))
		throw new exc_internal_error
		    ("utilx_merge_intervals",
		     "n2 must be adjacent or overlapping",
		     this, n2);
	    else
		// interval already contains n2
		return i1;
	}
    }


    /*
     * Return whether this interval and the input domain element overlaps
     * or is adjacent to each other.
     */
    protected boolean
	utilx_overlap_or_adjacent_p(xnumeric_domain_element y) 
    {
	// Overlap is detected as the element being neither before nor after this interval, which is
	// the same test as membership for a value.
	return ((!lt(y) && !gt(y)) || 
		utilx_adjacent_before_p(y) ||
		utilx_adjacent_after_p(y) );    
    }


    /*
     * Check whether this interval is (directly)
     * adjacent to (and before) the input domain element.
     */
    protected boolean
	utilx_adjacent_before_p(xnumeric_domain_element elt)
	throws exc_illegal_type_arg
    {
	if (elt instanceof xnumeric_interval)
	    return utilx_adjacent_before_p((xnumeric_interval)elt);
	if (elt instanceof numeric_value)
	    return utilx_adjacent_before_p((numeric_value) elt);
	  throw new exc_illegal_type_arg("elt should be an " +
				"xnumeric_interval or numeric_value" +
				elt);
    }

    protected boolean 
	utilx_adjacent_before_p(xnumeric_interval i2)
    {
	xnumeric_interval i1 = this;
	// An infinite side has no value to compare, so it can never touch the next interval.
	if (i1.m_upper_bound.utilx_infinite_p() ||
	    i2.m_lower_bound.utilx_infinite_p())
	    return false;
	xnumeric_bound i1ub = i1.m_upper_bound;
	xnumeric_bound i2lb = i2.m_lower_bound;
	numeric_value i1ubv = i1ub.m_bound_value;
	numeric_value i2lbv = i2lb.m_bound_value;
	// Intervals can only be adjacent when the upper value of this one equals the lower value of
	// i2.
	if (!i1ubv.equals(i2lbv))
	    return false;
	else {
	    // At a shared value the point must belong to at least one side: [1,2] and (2,3] are
	    // adjacent, but [1,2) and (2,3] leave 2 uncovered.
	    int i1ubt = i1ub.m_bound_type;
	    int i2lbt = i2lb.m_bound_type;

	    // at least one of the two bounds is C_INCLUDED
	    return (i1ubt == xnumeric_bound.C_INCLUDED ||
		    i2lbt == xnumeric_bound.C_INCLUDED);
	}
    }

    protected boolean
        utilx_adjacent_before_p(numeric_value nval)
    {
	xnumeric_interval i1 = this;
	// A value is adjacent after this interval only at an excluded upper bound: [1,2) is adjacent
	// before 2, while [1,2] already contains it.
	if (i1.m_upper_bound.utilx_infinite_p())
	    return false;

        else {
	    xnumeric_bound i1ub = i1.m_upper_bound;
            numeric_value i1ubv = i1ub.m_bound_value;
            if (! i1ubv.equals(nval))
                return false;
            else {
                int i1ubt = i1ub.m_bound_type;
                // An included bound at the same value means the value is already inside, which
                // counts as overlap and not adjacency.
                return (i1ubt ==  xnumeric_bound.C_EXCLUDED);                

            }
        }
    }

    /*
     * Check whether this interval is (directly)
     * adjacent to (and after) the input domain element.
     */
    protected boolean
	utilx_adjacent_after_p(xnumeric_domain_element elt)
	throws exc_illegal_type_arg
    {
	if (elt instanceof xnumeric_interval)
	    return utilx_adjacent_after_p((xnumeric_interval)elt);
        else if ( elt instanceof numeric_value)
            return utilx_adjacent_after_p((numeric_value)elt);
        throw new exc_illegal_type_arg("elt should be an " +
                        "xnumeric_interval or numeric_value" +  elt);
    }

    protected boolean
	utilx_adjacent_after_p(xnumeric_interval i1)
    {
	// Checked from i1's side, so both directions use the same adjacency rule.
	return i1.utilx_adjacent_before_p(this);
    }

    protected boolean
        utilx_adjacent_after_p(numeric_value nval)
    {
	xnumeric_interval i2 = this;
	if (i2.m_lower_bound.utilx_infinite_p())
	    return false;

        else {
	    xnumeric_bound i2lb = i2.m_lower_bound;
            numeric_value i2lbv = i2lb.m_bound_value;
            if (! i2lbv.equals(nval))
                return false;
            else {
                int i2lbt = i2lb.m_bound_type;
                // Mirror of the value case above: (2,5] is adjacent after 2.
                return (i2lbt ==  xnumeric_bound.C_EXCLUDED);                
            }
        }
    }

 
    /*
     * Return whether this interval lies entirely before y.
     */
    protected boolean 
	utilx_ii_lt_p(xnumeric_interval y)
    {
	// Whether this lies wholly before y is decided by comparing this upper bound with y's lower
	// bound alone.
	return m_upper_bound.utilx_ub_lt_lb_p(y.m_lower_bound);
    }


    /*
     * Return (this) ia subset ib
     */
    protected boolean 
	utilx_ii_subset_p(xnumeric_interval ib)
    {
	xnumeric_interval ia = this;
	// This is a subset when ib's lower bound is at or below this lower bound and this upper bound
	// is at or below ib's upper bound, each compared with its bound type.
	return ((ib.m_lower_bound.utilx_lb_le_lb_p(ia.m_lower_bound)) &&
		(ia.m_upper_bound.utilx_ub_le_ub_p(ib.m_upper_bound)));
    }

    protected xnumeric_interval_domain
	utilx_ix_union(xnumeric_interval_domain x2)
    {
	xnumeric_interval_domain x1 = new xnumeric_interval_domain();
	// Wrapping this interval as a one-element domain lets the interval domain's union merge it
	// with x2.
	x1.util_push(this);
	return (xnumeric_interval_domain) x1.util_union(x2); 
    }


    /************************************************
     * Save/load methods
     ***********************************************/
    

    public void util_save(ObjectOutputStream out)
        throws IOException
    {
	// binding type code
	out.writeInt(15);

	// binding data
	utilx_save_bound(out, m_lower_bound);
	// The bounds are written lower first, then upper, each as its type code followed by a value
	// only when the bound is finite; utilx_load_bound must read them in that same layout.
	utilx_save_bound(out, m_upper_bound);
    }


    public static xnumeric_interval
	util_load(util_object_input_stream in)
	throws IOException, ClassNotFoundException	
    {
	// binding type code has already been read
	xnumeric_bound lower = utilx_load_bound(in);
	// The lower bound must be read before the upper bound to match the order util_save wrote them
	// in.
	xnumeric_bound upper = utilx_load_bound(in);
	// The loaded bounds become the new interval's fields directly.
	return new xnumeric_interval(lower, upper);
    }


    private void 
	utilx_save_bound(ObjectOutputStream out,
			 xnumeric_bound bound)
	throws IOException
    {
	// The type code is always written first, because the reader needs it to know whether a value
	// follows.
	int bound_type = bound.get_bound_type();
	out.writeInt(bound_type);
	// Only finite bounds carry a value; infinite bounds are just their type code.
	switch(bound_type) {
	case xnumeric_bound.C_INCLUDED:
	case xnumeric_bound.C_EXCLUDED:
	    numeric_value nval = bound.get_bound_value();
	    nval.util_save(out);
	    break;
	default:
	    // infinite bounds:
	    // no other bound value stored.
	    break;
	}
    }


    private static xnumeric_bound 
	utilx_load_bound(util_object_input_stream in)
	throws IOException, ClassNotFoundException
    {
	// The type code read here decides whether a saved value follows in the stream.
	int bound_type = in.readInt();
	switch (bound_type) {
	case xnumeric_bound.C_INCLUDED:
	case xnumeric_bound.C_EXCLUDED:
	    // The saved value is read back through the stream's generic binding loader and cast to
	    // numeric_value.
	    numeric_value nval = (numeric_value)in.load_binding();
	    return new xnumeric_bound(nval, bound_type);
	// Infinite bounds are rebuilt with a null value, which the printing and accessor methods
	// expect.
	case xnumeric_bound.C_INFINITY:
        case xnumeric_bound.C_NEGATIVE_INFINITY:
	    // no bound was saved
	    return new xnumeric_bound(null, bound_type);
	default:
	    // An unknown type code means the stream does not match what util_save writes.
	    throw new exc_not_reached();
	}
    }
    


    /*****************************
     * Data members and static methods
     *****************************/
    
    /*
     * Sets both bounds from an interval type code and its endpoints.
     */
    public void utilx_init(int interval_type, numeric_value first_endpoint, 
	numeric_value second_endpoint)
        throws IllegalArgumentException
    {
        // The lower bound is set first, and its default branch rejects every unknown code. For
        // example, utilx_init(C_OPEN_RIGHT, 1, 5) sets an included lower bound at 1 here and an
        // excluded upper bound at 5 below, giving [1,5).
        switch (interval_type) {
            case C_OPEN_BOTH:
            case C_OPEN_LEFT:
            case C_OPEN_LOW:
                m_lower_bound = new xnumeric_bound(first_endpoint,
                    xnumeric_bound.C_EXCLUDED);
                break;
            // These types include their first endpoint as the lower bound.
            case C_UNITY:
            case C_OPEN_RIGHT:
            case C_CLOSED:
            case C_CLOSED_LOW:
                m_lower_bound = new xnumeric_bound(first_endpoint,
                    xnumeric_bound.C_INCLUDED);
                break;
            // For these types the lower side is unbounded, so first_endpoint supplies the upper
            // bound instead.
            case C_CLOSED_HIGH:
            case C_OPEN_HIGH:
            case C_UNBOUNDED:
                m_lower_bound = new xnumeric_bound(null, 
                    xnumeric_bound.C_NEGATIVE_INFINITY);
                break;
            default:
                throw new IllegalArgumentException
                    ("Bad numeric interval type code: " + interval_type);
        }
        // The upper bound is set second; every code reaching here already passed the first switch.
        switch (interval_type) {
            // Both bounds come from first_endpoint, giving a single point; second_endpoint is
            // ignored.
            case C_UNITY:
                m_upper_bound = new xnumeric_bound(first_endpoint,
                    xnumeric_bound.C_INCLUDED);
                break;
            case C_OPEN_RIGHT:
            case C_OPEN_BOTH:
                m_upper_bound = new xnumeric_bound(second_endpoint,
                    xnumeric_bound.C_EXCLUDED);
                break;
            case C_CLOSED:
            case C_OPEN_LEFT:
                m_upper_bound = new xnumeric_bound(second_endpoint,
                    xnumeric_bound.C_INCLUDED);
                break;
            // The single endpoint closes the upper side, for example (-inf,5].
            case C_CLOSED_HIGH:
                m_upper_bound = new xnumeric_bound(first_endpoint,
                    xnumeric_bound.C_INCLUDED);
                break;
            case C_OPEN_LOW:
                m_upper_bound = new xnumeric_bound(null, 
                    xnumeric_bound.C_INFINITY);
                break;
            // The single endpoint excludes the upper side, for example (-inf,5).
            case C_OPEN_HIGH:
                m_upper_bound = new xnumeric_bound(first_endpoint,
                    xnumeric_bound.C_EXCLUDED);
                break;
            case C_CLOSED_LOW:
            case C_UNBOUNDED:
                m_upper_bound = new xnumeric_bound(null, 
                    xnumeric_bound.C_INFINITY);
                break;
            default:
                // Unreachable, because the first switch has already thrown for any unknown code.
                throw new exc_not_reached();
        }
    }
}
