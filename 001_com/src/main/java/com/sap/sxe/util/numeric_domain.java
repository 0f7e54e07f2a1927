/*
 * Final atomic domain holding an ordered sequence of discrete numeric values, which also works
 * with interval-based xnumeric domains. Subset, intersection and union against an interval domain
 * are done by walking this domain's values and the interval list side by side, as in a merge, so
 * both sequences are expected in ascending order. Intersection with intervals yields an interval
 * domain of one-point intervals. Equality spans representations: an interval domain is turned back
 * into a value sequence before comparing. hashCode always throws, so instances cannot act as hash
 * keys.
 */
package com.sap.sxe.util;

import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.util.imp.util_enumeration;

import java.util.Enumeration;


public final class numeric_domain

        extends atomic_sequence_domain

        implements xnumeric_domain {
    public domain utilx_copy_domain() {
        numeric_domain result = new numeric_domain();
        result.copy(this);
        return result;
    }


    /**
     * Tag 13 distinguishes numeric domains from boolean domains, which use 12.
     */
    protected int get_persistent_tag() {
        return 13;
    }



    /**
     * Checked in this order: plain numeric domain, a single interval, an interval domain, then
     * unconstrained; any other domain type throws.
     */
    public boolean util_subset_p(domain y)
            throws exc_illegal_type_arg {
        if (y instanceof numeric_domain)
            return util_subset_p((numeric_domain) y);
        if (y instanceof xnumeric_interval)
            return util_subset_p((xnumeric_interval) y);
        if (y instanceof xnumeric_interval_domain)
            return util_subset_p((xnumeric_interval_domain) y);
        if (y.util_unconstrained_domain_p())
            return true;
        throw new exc_illegal_type_arg("wrong type: " + y);
    }

    public boolean util_subset_p(numeric_domain y)
    {
        return (subsetp(y));
    }

    /**
     * Every value must fall inside the single interval y; an empty domain returns true at once
     * because the loop never runs.
     */
    public boolean util_subset_p(xnumeric_interval y) {
        Enumeration enume = begin();
        while (enume.hasMoreElements()) {
            numeric_value nval = (numeric_value) enume.nextElement();
            if (!y.util_member_p(nval))
                return false;
        }
        return true;
    }

    /**
     * Merge walk: the current interval is skipped while it lies below the current value, a value
     * lying below the current interval fails at once, and otherwise the value is covered and the
     * next value is taken. Example: values {1,5} with intervals [0,2],[4,6]: 1 is covered, [0,2]
     * lies below 5 and is skipped, [4,6] covers 5, and the values run out, giving true. Values {3}
     * fail because [4,6] lies above 3.
     */
    public boolean util_subset_p(xnumeric_interval_domain
                                         b)
    {
        Enumeration a_iter = begin();
        Enumeration b_iter = b.begin();

        numeric_value
                ha = (numeric_value) util_enumeration.next_element_or_null(a_iter);
        xnumeric_interval
                hb = (xnumeric_interval) util_enumeration.next_element_or_null(b_iter);

        while (ha != null && hb != null) {
            if (hb.lt(ha)) {
                hb = (xnumeric_interval) util_enumeration.next_element_or_null(b_iter);
                continue;
            }
            if (hb.gt(ha))
                return false;
            ha = (numeric_value) util_enumeration.next_element_or_null(a_iter);
        }
        // Running out of intervals while values remain means some value was not covered.
        if (ha == null)
            return true;
        return false;
    }


    public boolean util_proper_subset_p(domain y)
            throws exc_illegal_type_arg {
        if (y instanceof numeric_domain)
            return proper_subset_p((numeric_domain) y);
        // For other xnumeric domains, proper subset means subset and not equal, using the
        // cross-representation equals below.
        if (y instanceof xnumeric_domain)
            return util_subset_p((xnumeric_domain) y) && (!equals((xnumeric_domain) y));
        if (y.util_unconstrained_domain_p())
            return true;
        throw new exc_illegal_type_arg("wrong type: " + y);
    }


    public xnumeric_domain
    util_intersection(numeric_domain y) {
        return (xnumeric_domain) intersection(y, new numeric_domain());
    }

    /**
     * A single interval is wrapped in a one-interval domain so it can reuse the merge-based
     * intersection.
     */
    public xnumeric_domain
    util_intersection(xnumeric_interval y) {
        xnumeric_interval_domain dy = new xnumeric_interval_domain();
        dy.util_push(y);
        return util_intersection(dy);
    }

    public xnumeric_domain
    util_intersection(xnumeric_interval_domain y) {
        // Either side being empty gives a new empty interval domain rather than this object.
        if (util_empty_domain_p() || y.util_empty_domain_p())
            return new xnumeric_interval_domain();

        Enumeration x_itr = begin();
        Enumeration y_itr = y.begin();

        return utilx_nx_intersection(x_itr, y_itr);

    }

    public domain
    util_union(
                 domain y) {
        if (y instanceof numeric_domain)
            return util_union((numeric_domain) y);
        if (y instanceof xnumeric_interval)
            return util_union((xnumeric_interval) y);
        if (y instanceof xnumeric_interval_domain)
            return util_union((xnumeric_interval_domain) y);
        if (y.util_unconstrained_domain_p())
            return y;
        throw new exc_illegal_type_arg("wrong type: " + y);
    }

    public xnumeric_domain
    util_union(
                 numeric_domain y) {
        // Two value sets are joined into a fresh numeric_domain, leaving both operands unchanged.
        return (numeric_domain) union(y, new numeric_domain());
    }

    public xnumeric_domain
    util_union(
                 xnumeric_interval_domain y) {
        numeric_domain x = this;

        // These shortcuts return the other operand itself rather than a copy.
        if (x.util_empty_domain_p())
            return y;
        if (y.util_empty_domain_p())
            return x;
        Enumeration x_itr = begin();
        Enumeration y_itr = y.begin();

        return xnumeric_interval_domain.utilx_nx_union(x_itr, y_itr);
    }

    /**
     * Wraps y in a one-interval domain and lets that domain build the union with this one.
     */
    public xnumeric_domain
    util_union(xnumeric_interval y) {
        xnumeric_interval_domain yd = new xnumeric_interval_domain();
        yd.util_push(y);
        return yd.util_union(this);
    }

    /**
     * An empty domain reports negative infinity here and positive infinity as its lower bound, so
     * its bounds are inverted; otherwise the last value gives the upper bound.
     */
    public double util_get_upper_bound() {
        if (length() == 0)
            return Double.NEGATIVE_INFINITY;
        return ((numeric_value) last()).util_get_value_as_float();
    }

    public double util_get_lower_bound() {
        if (length() == 0)
            return Double.POSITIVE_INFINITY;
        return ((numeric_value) first()).util_get_value_as_float();
    }

    public boolean lt(Object num) {
        return lt((numeric_value) num);
    }

    /**
     * The whole domain lies below num when its last value does, which relies on the values being
     * in ascending order.
     */
    public boolean lt(numeric_value num)
    {
        return ((numeric_value) last()).lt(num);
    }

    /**
     * The whole domain lies above num when num is below its first value.
     */
    public boolean gt(numeric_value num)
    {
        return num.lt((numeric_value) first());
    }

    public boolean valid_value_p(sequence_domain_element val) {
        return (val instanceof numeric_value);
    }

    public sequence_domain
    util_singleton_from_value(sequence_domain_element val) {
        numeric_domain result = new numeric_domain();
        result.util_push(val);
        return result;
    }

    /**
     * Checked in order: same object, null, another numeric_domain with sequence equality,
     * non-xnumeric types, then both empty. An interval domain is turned into a value sequence and
     * compared again. Any other xnumeric domain is equal only if both sides are singletons with
     * equal elements.
     */
    public boolean equals(Object rhs) {
        if (this == rhs) return true;
        if ( rhs == null) return false;
        if (rhs instanceof numeric_domain) return super.equals(rhs);
        if (!(rhs instanceof xnumeric_domain)) return false;
        if (util_empty_domain_p() &&
                ((xnumeric_domain) rhs).util_empty_domain_p())
            return true;


        if (rhs instanceof xnumeric_interval_domain) {
            numeric_domain rhs_num_dom = ((xnumeric_interval_domain) rhs).utilx_atomic_sequence();
            return equals(rhs_num_dom);
        }
        sequence_domain_element elt = utilx_singleton_p();
        if (elt == null) return false;


        sequence_domain_element rhs_elt =
                ((xnumeric_domain) rhs).utilx_singleton_p();
        return elt.equals(rhs_elt);
    }

    /**
     * Always throws exc_internal_error, so a numeric_domain must not be put in hash-based
     * collections.
     */
    public int hashCode() {
        throw 
                new exc_internal_error("xnumeric_domain",
                        "hashCode not supported",
                        "numeric_domain");
    }


    /**
     * Merge of ascending values against ascending intervals. A value below the current interval
     * advances the values; an interval below the value advances the intervals; a covered value
     * becomes a one-point interval in the result, and only the values advance, since the same
     * interval may cover more of them. The walk stops when either side runs out. Example: values
     * {1,3,7} with [2,4] yields {[3,3]}.
     */
    protected static
    xnumeric_interval_domain
    utilx_nx_intersection(Enumeration x_itr, Enumeration y_itr) {
        xnumeric_interval_domain result = new xnumeric_interval_domain();
        // Either enumeration being empty gives an empty result before any element is read.
        if (!x_itr.hasMoreElements() || !y_itr.hasMoreElements())
            return result;

        numeric_value h ;
        xnumeric_interval hy;
        h = (numeric_value) x_itr.nextElement();

        hy = (xnumeric_interval) y_itr.nextElement();

        while (true) {
            if (hy.gt(h))
                if (x_itr.hasMoreElements()) {
                    h = (numeric_value) x_itr.nextElement();
                } else break;

            else if (hy.lt(h))
                if (y_itr.hasMoreElements()) {
                    hy = (xnumeric_interval) y_itr.nextElement();
                } else break;

            else
            {
                xnumeric_interval
                        hresult = xnumeric_interval.util_singleton_from_value(h);
                result.util_push(hresult);
                if (x_itr.hasMoreElements())
                    h = (numeric_value) x_itr.nextElement();
                else break;

            }
        }
        return result;
    }

    public sequence_domain_element utilx_singleton_p() {
        return (length() == 1 ?
                (sequence_domain_element) first() : null);
    }

    /**
     * Wraps the inherited toString output as "ordered_set( ... )".
     */
    public String util_to_math_string() {
        return "ordered_set( " + toString() + " )";
    }
}
