/*
 * Models one end of a numeric interval as a value paired with a kind: minus infinity, open, closed
 * or plus infinity. The comparison helpers read both operands as lower bounds, both as upper
 * bounds, or this as an upper bound and the argument as a lower bound. Each helper settles
 * infinite kinds first, then value order, and only on equal values breaks the tie by open versus
 * closed. The max and min helpers pick the tighter or the looser of two bounds of the same side.
 */
package com.sap.sxe.util;

import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;

import java.io.Serializable;

/**
 * @see xnumeric_domain
 * @see xnumeric_interval_domain
 * @see xnumeric_interval
 */

public class xnumeric_bound implements Serializable{

    /**
     * Kind codes 0 to 3, ordered from the far left end of the line to the far right end.
     */
    public final static int C_MINUS_INFINITY = 0;
    public final static int C_OPEN = 1;
    public final static int C_CLOSED = 2;
    public final static int C_PLUS_INFINITY = 3;
    // The names xnumeric_interval uses for the same codes.
    public final static int C_NEGATIVE_INFINITY = C_MINUS_INFINITY, C_EXCLUDED = C_OPEN, C_INCLUDED = C_CLOSED, C_INFINITY = C_PLUS_INFINITY;


    /**
     * For infinite kinds the helpers test the kind before they ever compare this value.
     */
    protected numeric_value m_bound_value;
    protected int m_bound_type;



    /**
     * Only the kind is checked: anything outside 0 to 3 raises exc_illegal_type_arg. The value is
     * stored as given.
     */
    public xnumeric_bound(numeric_value bound_value, int bound_type) throws exc_illegal_type_arg {
        m_bound_value = bound_value;
        if (bound_type == C_MINUS_INFINITY || bound_type == C_OPEN || bound_type == C_CLOSED || bound_type == C_PLUS_INFINITY) {
            m_bound_type = bound_type;
        }
        else
          throw new exc_illegal_type_arg("wrong type: "+bound_type);
    }


    /**
     * Both bracket directions map to the same kind, so "(" and ")" both give C_OPEN, and the
     * string does not record which side the bound is on. Any other string ends in
     * exc_internal_error.
     */
    protected static int bound_type_from_string(String bound_type_string) throws exc_internal_error {
        if (bound_type_string.equals("-inf"))
            return C_MINUS_INFINITY;
        if (bound_type_string.equals("(") || bound_type_string.equals(")") || bound_type_string.equals("open"))
            return C_OPEN;
        if (bound_type_string.equals("[") || bound_type_string.equals("]") || bound_type_string.equals("closed"))
            return C_CLOSED;
        if (bound_type_string.equals("+inf"))
            return C_PLUS_INFINITY;
        else
          throw new exc_internal_error("illegal bound_type"+bound_type_string);
    }


    public String toString() {
        switch (m_bound_type) {
            case C_MINUS_INFINITY: return "'-infinity'";
            case C_OPEN:  return "[#xnumeric_bound: "+m_bound_value+" (open)]";
            case C_CLOSED: return "[#xnumeric_bound: "+m_bound_value+" (closed)]";
            case C_PLUS_INFINITY: return "'+infinity'";
            default: return "*illegal bound_type*";
        }
    }


    public numeric_value get_bound_value() {
        return m_bound_value;
    }


    public int get_bound_type() {
        return m_bound_type;
    }


    /**
     * Reads this as an upper bound and b2 as a lower bound, not as a plain less-than.
     */
    public boolean lt(xnumeric_bound b2) {
        return utilx_ub_lt_lb_p(b2);
    }


    /**
     * This overloads equals rather than overriding Object.equals. Two infinite bounds match on
     * kind alone; finite bounds need equal values and the same kind.
     */
    public boolean equals(xnumeric_bound b2) {
        switch (m_bound_type) {
          case C_MINUS_INFINITY:
              return b2.m_bound_type == C_MINUS_INFINITY;
          case C_PLUS_INFINITY:
              return b2.m_bound_type == C_PLUS_INFINITY;
          default:
              return (m_bound_value.equals(b2.m_bound_value) && m_bound_type == b2.m_bound_type);
        }
    }

    public boolean util_infinite_p() {
        return (m_bound_type == C_MINUS_INFINITY || m_bound_type == C_PLUS_INFINITY);
    }


    /**
     * An infinite bound never matches a value, whatever nval is.
     */
    protected boolean equals_value(numeric_value nval) {
        return (!utilx_infinite_p() && m_bound_value.equals(nval));
    }


    /**
     * For example, an open bound at 3 prints as "(3" and a closed one as "[3".
     */
    protected String toString_as_lower_bound() {
        switch (m_bound_type) {
          case C_MINUS_INFINITY:
            return "('-infinity'";
          case C_OPEN:
            return "("+m_bound_value;
          case C_CLOSED:
            return "["+m_bound_value;
          case C_PLUS_INFINITY:
            return "('+infinity'";
          default:
            return "*illegal bound_type*";
        }
    }


    protected String toString_as_upper_bound() {
        switch (m_bound_type) {
          case C_MINUS_INFINITY:
            return "'-infinity)'";
          case C_OPEN:
            return m_bound_value+")";
          case C_CLOSED:
            return m_bound_value+"]";
          case C_PLUS_INFINITY:
            return "'+infinity')";
          default:
            return "*illegal bound_type*";
        }

    }


    /**
     * Picks the tighter lower bound, the one further right. For example, [2 against (5 gives (5.
     * On equal values the open bound wins, because (3 excludes 3: [3 against (3 gives (3.
     */
    protected xnumeric_bound utilx_max_lb(xnumeric_bound ylb) {
        xnumeric_bound xlb = this;
        numeric_value xlbv = xlb.m_bound_value;
        numeric_value ylbv = ylb.m_bound_value;
        int xlbt = xlb.m_bound_type;
        int ylbt = ylb.m_bound_type;
        if (xlbt==C_MINUS_INFINITY)
            return ylb;
        if (ylbt==C_MINUS_INFINITY)
            return xlb;
        if (xlbt==C_PLUS_INFINITY)
            return xlb;
        if (ylbt==C_PLUS_INFINITY)
            return ylb;
        if (ylbv.lt(xlbv))
            return xlb;
        if (xlbv.lt(ylbv))
            return ylb;
        if (xlbt==C_OPEN)
            return xlb;

        return ylb;
    }


    /**
     * Picks the tighter upper bound, the one further left. On equal values the open bound wins: 5]
     * against 5) gives 5).
     */
    protected xnumeric_bound utilx_min_ub(xnumeric_bound yub) {
        xnumeric_bound xub = this;
        numeric_value xubv = xub.m_bound_value;
        numeric_value yubv = yub.m_bound_value;
        int xubt = xub.m_bound_type;
        int yubt = yub.m_bound_type;
        if (xubt==C_PLUS_INFINITY)
            return yub;
        if (yubt==C_PLUS_INFINITY)
            return xub;
        if (xubt==C_MINUS_INFINITY)
            return xub;
        if (yubt==C_MINUS_INFINITY)
            return yub;
        if (xubv.lt(yubv))
            return xub;
        if (yubv.lt(xubv))
            return yub;
        if (xubt==C_OPEN)
            return xub;
        return yub;
    }

    /**
     * Picks the looser lower bound, the one further left. On equal values the closed bound wins:
     * (3 against [3 gives [3.
     */
    protected xnumeric_bound utilx_min_lb(xnumeric_bound ylb) {
        xnumeric_bound xlb = this;
        numeric_value xlbv = xlb.m_bound_value;
        numeric_value ylbv = ylb.m_bound_value;
        int xlbt = xlb.m_bound_type;
        int ylbt = ylb.m_bound_type;
        if (xlbt==C_MINUS_INFINITY)
            return xlb;
        if (ylbt==C_MINUS_INFINITY)
            return ylb;
        if (xlbt==C_PLUS_INFINITY)
            return ylb;
        if (ylbt==C_PLUS_INFINITY)
            return xlb;
        if (xlbv.lt(ylbv))
            return xlb;
        if (ylbv.lt(xlbv))
            return ylb;
        if (xlbt==C_CLOSED)
            return xlb;
        return ylb;
    }


    /**
     * Picks the looser upper bound, the one further right. On equal values the closed bound wins:
     * 5) against 5] gives 5].
     */
    protected xnumeric_bound utilx_max_ub(xnumeric_bound yub) {
        xnumeric_bound xub = this;
        numeric_value xubv = xub.m_bound_value;
        numeric_value yubv = yub.m_bound_value;
        int xubt = xub.m_bound_type;
        int yubt = yub.m_bound_type;
        if (xubt==C_PLUS_INFINITY)
            return xub;
        if (yubt==C_PLUS_INFINITY)
            return yub;
        if (xubt==C_MINUS_INFINITY)
            return yub;
        if (yubt==C_MINUS_INFINITY)
            return xub;
        if (yubv.lt(xubv))
            return xub;
        if (xubv.lt(yubv))
            return yub;
        if (xubt==C_CLOSED)
            return xub;

        return yub;
    }


    /**
     * True when no value lies between lb and this upper bound, that is, when the interval they
     * span is empty.
     */
    protected boolean utilx_ub_lt_lb_p(xnumeric_bound lb) {
        xnumeric_bound ub = this;
        if (lb.m_bound_type==C_MINUS_INFINITY)
            return false; /* ub_x < lb with lb = -'infinity' */
        if (ub.m_bound_type==C_PLUS_INFINITY)
            return false; /* ub = '+infinity' < lb */
        if (ub.m_bound_type==C_MINUS_INFINITY)
            return true; /* ub = '-infinity' < lb */
        if (lb.m_bound_type==C_PLUS_INFINITY)
            return true;  /* ub_x < lb = '+infinity' */
        if (ub.m_bound_value.lt(lb.m_bound_value))
            return true; /* ub_value_x < lb_value_x */
        // Equal values with both ends closed still admit that one value: 5] against [5 gives
        // false. If either end is open, the check below returns true; for example 5) against [5 is
        // empty.
        if ((ub.m_bound_value.equals(lb.m_bound_value))&&(ub.m_bound_type==C_CLOSED)&&(lb.m_bound_type==C_CLOSED))
            return false;
        if (ub.m_bound_value.equals(lb.m_bound_value))
            return true;
        return false;
    }

    protected boolean utilx_lb_le_lb_p(xnumeric_bound lb2) {
        return utilxx_bounds_le_p(lb2, true);
    }

    protected boolean utilx_ub_le_ub_p(xnumeric_bound ub2) {
        return utilxx_bounds_le_p(ub2, false);
    }


    /**
     * Tells whether b1 lies at or before b2 on the number line. On equal values, a closed lower
     * bound lies before an open one: [3 ≤ (3 is true and (3 ≤ [3 is false. For upper bounds an
     * open one lies first: 3) ≤ 3] is true and 3] ≤ 3) is false.
     */
    protected boolean utilxx_bounds_le_p(xnumeric_bound b2, boolean lower_bound_p) {
        xnumeric_bound b1 = this;
        // The infinity tests come first, so any bound against a plus-infinity b2 gives true, even
        // when b1 is plus infinity too.
        if (b1.m_bound_type==C_MINUS_INFINITY||b2.m_bound_type==C_PLUS_INFINITY) {
            return true;
        }
        else if (b1.m_bound_type==C_PLUS_INFINITY||b2.m_bound_type==C_MINUS_INFINITY) {
            return false;
        }
        else if (b1.m_bound_value.lt(b2.m_bound_value)) {
            return true;
        }
        else if (b2.m_bound_value.lt(b1.m_bound_value)) {
            return false;
        }
        else if (lower_bound_p) {
                return (b1.m_bound_type==C_CLOSED || b2.m_bound_type==C_OPEN);
        }
        else {
            return (b1.m_bound_type==C_OPEN || b2.m_bound_type==C_CLOSED);
        }
    } //utilxx_bounds_le_p


    protected boolean le(numeric_value nval, boolean lower_bound_p) {
        return utilx_lt_or_le(nval, lower_bound_p,true);
    }
    
    /**
     * The exact negation of le. For example, an open lower bound at 3 is gt 3, because le gives
     * false there.
     */
    protected boolean gt(numeric_value nval, boolean lower_bound_p) {
        return !utilx_lt_or_le(nval, lower_bound_p,true);
    }

    protected boolean lt(numeric_value nval, boolean lower_bound_p) {
        return utilx_lt_or_le(nval, lower_bound_p,false);
    }


    /**
     * Compares the bound with a single value. When the values are equal, le is true for a closed
     * bound or for any upper bound, so (3 le 3 is false while [3 le 3 and 3) le 3 are true. lt is
     * true on equal values only for an open upper bound: 3) lt 3 is true and 3] lt 3 is false.
     */
    protected boolean utilx_lt_or_le(numeric_value nval, boolean lower_bound_p, boolean check_equals_p) {
        xnumeric_bound b1 = this;
        if (b1.m_bound_type==C_MINUS_INFINITY) {
            return true;
        }
        else if (b1.m_bound_type==C_PLUS_INFINITY) {
            return false;
        }
        else if (b1.m_bound_value.lt(nval)) {
            return true;
        }
        else if (nval.lt(b1.m_bound_value)) {
            return false;
        }
        else if (check_equals_p) {
            return (b1.m_bound_type==C_CLOSED || (!lower_bound_p));
        }
        else {
            // < check
            return (b1.m_bound_type==C_OPEN && (!lower_bound_p));
        }
    } //utilx_lt_or_le



    protected boolean utilx_infinite_p() {
        return (m_bound_type == C_MINUS_INFINITY || m_bound_type == C_PLUS_INFINITY);
    }


} //xnumeric_bound
