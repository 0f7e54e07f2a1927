package com.sap.sxe.util;

import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.util.imp.po.po_binding;
import com.sap.sxe.util.imp.po.poi_data;
import com.sap.sxe.util.imp.util_enumeration;

import java.util.Enumeration;

/**
 * A Domain whose elements are intervals of numeric_values or singular elements.
 */

public final class xnumeric_interval_domain
    extends sequence_domain
    implements xnumeric_domain

{
    public domain utilx_copy_domain()
    {
        xnumeric_interval_domain result = new xnumeric_interval_domain();
        result.copy(this);
        return result;
    }

    public po_binding intersection( po_binding po )
    {
        if( po instanceof domain )
            return util_intersection( (domain) po );
        else
            throw
                new exc_illegal_type_arg
                    ( "<xnumeric_interval_domain>.intersection(po_binding)" +
                      "arg1 not a domain." );
    }

    /** Get the highest upper bound one of the elements can have.
     @return as a double, or Double.NEGATIVE_INFINITY
     if there are no elements.
     */

    public double util_get_upper_bound()
    {
        // An empty domain gives -infinity as its upper bound and +infinity as its lower bound, so
        // any comparison with real bounds sees it as empty.
        if( length() == 0 )
            return Double.NEGATIVE_INFINITY;
        // Elements are kept in order, so the last element holds the highest bound and the first
        // element the lowest.
        Object last = last();
        if( last instanceof xnumeric_interval )
            return ((xnumeric_interval)last).util_get_upper_bound();
        else
            return ((numeric_value)last).util_get_value_as_float();
    }

    /** Get the lowest lower bound one of the elements can have.
     @return as a double, or Double.POSITIVE_INFINITY
     if there are no elements.
     */

    public double util_get_lower_bound()
    {
        if( length() == 0 )
            return Double.POSITIVE_INFINITY;
        Object first = first();
        if( first instanceof xnumeric_interval )
            return ((xnumeric_interval)first).util_get_lower_bound();
        else
            return ((numeric_value)first).util_get_value_as_float();
    }

    // From class poi_data:

    /** @return true iff this is a subset of po.
     * @exception exc_illegal_type_arg if po is not a domain.
     */

    public boolean le( poi_data po )
    {
        if( po instanceof domain )
            return util_subset_p( (domain) po );
        throw new exc_illegal_type_arg( "wrong type: " + po );
    }

    //------------------------------------------------------------------
    // Specific methods:

    public domain util_intersection( domain d )
	throws exc_illegal_type_arg
    {
        // Intersecting a domain with itself returns the same instance, not a copy.
        if( this == d )
            return d;

        if( d instanceof xnumeric_interval_domain )
            return util_intersection((xnumeric_interval_domain) d);
        else if( d instanceof xnumeric_interval )
            return util_intersection((xnumeric_interval) d);
        else if( d instanceof numeric_domain )
            return util_intersection( (numeric_domain) d );
	else if (d.util_unconstrained_domain_p())
	    return this;
	else
	    throw new exc_illegal_type_arg("wrong type: " + d);
    }

    public xnumeric_domain util_intersection(xnumeric_interval i)
	throws exc_illegal_type_arg
    {
        xnumeric_interval_domain xid = new xnumeric_interval_domain();
        xid.util_push(i);
        return util_intersection(xid);
    }

    public xnumeric_domain util_intersection(numeric_domain y)
    {
        return y.util_intersection(this);
    }

    public xnumeric_domain util_intersection(xnumeric_interval_domain y)
	throws exc_illegal_type_arg
    {
        // An empty operand gives a fresh empty domain rather than either argument, so callers
        // never share the result with an input.
        if (this.util_empty_domain_p() || y.util_empty_domain_p())
	{
            xnumeric_interval_domain result = new xnumeric_interval_domain();
            return result;
        }
        Enumeration x_itr = this.begin();
        Enumeration y_itr = y.begin();
        
        return utilx_intersection(x_itr,y_itr);
    }


    /** @return true iff element belongs to this xnumeric_domain
     @param elt a numeric_value; any other element yields false.
     */

    public boolean util_member_p(sequence_domain_element elt)
    {
    	if (elt instanceof numeric_value)
    	    return util_member_p((numeric_value) elt);
    	return false;
    }
    
    public boolean util_member_p(numeric_value num)
    {
	// assume sorted according to upperbound
	Enumeration iter = begin();
	while( iter.hasMoreElements() )
	{
	    // Each element is cast to xnumeric_interval, and the elements are assumed to be sorted by
	    // upper bound. The first interval whose upper bound is not below num is the only one that
	    // can contain it, so the search stops there.
	    xnumeric_interval h = (xnumeric_interval)iter.nextElement();
	    if( h.get_upper_bound().lt( num, false ) )
                continue;
	    return h.util_member_p( num );
	}
	return false;
    }


    /** 
     * Iff d is a superset of this domain.
     * @exception 
     exc_illegal_type_arg if d is of an unsupported domain type.
     */
    
    public boolean util_subset_p( domain d )
	throws exc_illegal_type_arg
    {
        if( d instanceof numeric_domain )
            return util_subset_p( (numeric_domain) d );
        if( d instanceof xnumeric_interval )
            return util_subset_p( (xnumeric_interval) d );
        if( d instanceof xnumeric_interval_domain )
            return util_subset_p( (xnumeric_interval_domain) d );
        if( d.util_unconstrained_domain_p() )
	    return true;
	throw new exc_illegal_type_arg( "wrong type: " + d );
    }
    
    public boolean util_subset_p( numeric_domain b )
    {
	Enumeration a_iter = this.begin();
	Enumeration b_iter = b.begin();
	
	xnumeric_interval ha = (xnumeric_interval)
	    util_enumeration.next_element_or_null( a_iter );
	numeric_value hb = (numeric_value)
	    util_enumeration.next_element_or_null( b_iter );
	
	while(  ha != null && hb != null  )
	{
	    // Every element of this must be a single value to fit inside a numeric_domain, which holds
	    // only discrete values. Any real range makes this method return false.
	    if( ha.utilx_singleton_p() == null )
		return false;
	    // This is a merge walk over two sorted sequences. A value of b that lies below the current
	    // element of this is skipped, and an element of this that lies below every remaining value
	    // of b is not covered.
	    if( ha.gt( hb ) )
		hb = (numeric_value)
		    util_enumeration.next_element_or_null( b_iter );
	    else if( ha.lt( hb ) )
		return false;
	    else
		ha = (xnumeric_interval)
		    util_enumeration.next_element_or_null( a_iter );
	}
	// This is a subset only if all of its elements were matched; leftovers in b do not matter. An
	// empty this is always a subset.
	if( ha == null )
	    return true;
	return false;
    }
    
    public boolean util_subset_p( xnumeric_interval y )
    {
        xnumeric_interval_domain dy = new xnumeric_interval_domain();
        dy.util_push( y );
        return util_subset_p( dy );
    }
    
    public boolean util_subset_p( xnumeric_interval_domain b )
    {
	Enumeration a_iter = this.begin();
	Enumeration b_iter = b.begin();
	
	xnumeric_interval ha = (xnumeric_interval)
	    util_enumeration.next_element_or_null( a_iter );
	xnumeric_interval hb = (xnumeric_interval)
	    util_enumeration.next_element_or_null( b_iter );
	
	while( ha != null && hb != null )
	{
	    // An interval of b that lies entirely below ha cannot contain it, so b advances. If ha
	    // lies below hb, no later b interval can cover it.
	    if( hb.lt( ha ) ) 			// b is down to ha
		hb = (xnumeric_interval)
		    util_enumeration.next_element_or_null( b_iter );
	    else if( ha.lt( hb ) )		// a is down to hb
		return false;
	    else if( ha.util_subset_p( hb ) )
		ha = (xnumeric_interval)
		    util_enumeration.next_element_or_null( a_iter );
	    else
		return false;
	}
	if( ha == null )			// end reached
	    return true;
	else
	    return false;
    }
    
    public boolean util_proper_subset_p( domain y )
	throws exc_illegal_type_arg
    { 
        // Proper subset means a subset that is not equal. Every domain is a proper subset of the
        // unconstrained domain.
        if( y instanceof xnumeric_domain )
            return (util_subset_p((xnumeric_domain)y) && !equals((xnumeric_domain)y));
        else if( y.util_unconstrained_domain_p() )
            return true;
        else
            return false;
    }

    /** Compares element-wise; a singleton interval equals its value. */

    public boolean equals( Object rhs )
    {
	// Element-wise equality treats a singleton interval and its plain value as equal. For example,
	// an interval holding only 5 matches the value 5.
	if( this == rhs )
	    return true;
        else if (rhs == null) 
	    return false;
        else if( ! (rhs instanceof xnumeric_domain) )
	    return false;
	else if( util_empty_domain_p() && ((xnumeric_domain)rhs).util_empty_domain_p() )
	    return true;
        else if( rhs instanceof xnumeric_interval )
        {
            if( length() != 1 )
                return false;
            xnumeric_interval v2 = (xnumeric_interval) rhs;
            return v2.equals( first() );
        }
        else if( rhs instanceof numeric_domain )
        {
            // A numeric_domain can only equal this if every interval is a single value. In that
            // case the comparison is made against the converted sequence.
            if( !util_atomic_sequence_p() )
                return  false;
            return ((numeric_domain) rhs).equals( utilx_atomic_sequence() );
        }
        else
        {
            // Every other xnumeric_domain is assumed to be an xnumeric_interval_domain here; any
            // other kind fails the cast.
            xnumeric_interval_domain rhs_xnum_int = (xnumeric_interval_domain) rhs;
            if(length() != rhs_xnum_int.length())
                return false;
            Enumeration e1 = this.elements();
            Enumeration e2 = rhs_xnum_int.elements();
            while( e1.hasMoreElements() )
            {
                Object v1 = e1.nextElement();
                Object v2 = e2.nextElement();
                if( v1 instanceof xnumeric_interval )
                {
                    xnumeric_interval v1_xnum_int = (xnumeric_interval) v1;
                    if( v2 instanceof xnumeric_interval )
                    {
                        if( ! v1_xnum_int.equals( v2 ) )
                            return false;
                    }
                    else
                    {
                        sequence_domain_element v1_elt =
                            v1_xnum_int.utilx_singleton_p();
                        if( v1_elt == null )
                            return false;
                        if( ! v1_elt.equals( v2 ) )
                        {
                            return false;
                        }
                    }
                }
                else 
                {
                    if( v2 instanceof xnumeric_interval )
                    {
                        xnumeric_interval v2_xnum_int = (xnumeric_interval) v2;
                        sequence_domain_element v2_elt =
                            v2_xnum_int.utilx_singleton_p();
                        if( v2_elt == null )
                            return false;
                        if( ! v2_elt.equals( v1 ) )
                            return false;
                    }
                    else if( ! ((sequence_domain_element)v1).equals( v2 ) )
                        return false;
                }
            }
        }
        return true;
    }

    public int hashCode()
    {
	// Hashing is refused because equals allows different representations to be equal. These
	// domains must not be used as hash keys.
	throw new exc_internal_error("xnumeric_domain", "hashCode not supported", "xnumeric_interval_domain");
    }
    
    /** Returns the union of this and d.
     * @param d must be a domain 
     */

    public domain util_union( domain d )
	throws exc_illegal_type_arg
    {
        if( this == d )
            return d;

        else if( d instanceof xnumeric_interval_domain )
            return util_union((xnumeric_interval_domain) d);
        else if( d instanceof xnumeric_interval )
            return util_union((xnumeric_interval) d);
        else if( d instanceof numeric_domain )
            return util_union((numeric_domain) d);

	else if (d.util_unconstrained_domain_p())
	    return d;

	else
	    throw new exc_illegal_type_arg("wrong type: " + d);
    }

    public xnumeric_domain util_union( numeric_domain n )
    {
        return n.util_union(this);
    }

    public xnumeric_domain util_union( xnumeric_interval i2 )
	throws exc_illegal_type_arg
    {
        xnumeric_interval_domain x2 = new xnumeric_interval_domain();
        x2.util_push(i2);
        return util_union(x2);    
    }

    
    public xnumeric_domain util_union(xnumeric_interval_domain y)
	throws exc_illegal_type_arg
    {
        xnumeric_interval_domain x = this;
        
        // Unlike intersection, an empty operand returns the other argument itself, not a copy.
        // Changing the result therefore changes that operand.
        if (x.util_empty_domain_p())
            return y;
        if (y.util_empty_domain_p())
            return x;
            
        Enumeration x_itr = this.begin();
        Enumeration y_itr = y.begin();
        
        return utilx_nx_union(x_itr,y_itr);
    }

    /** Push an element onto the domain. 
     *	@param elt a numeric_value or xnumeric_interval.
     */
    public domain util_push(sequence_domain_element elt)
    {
        if (elt instanceof numeric_value)
            return util_push((numeric_value) elt);
        else if (elt instanceof xnumeric_interval)
            return (xnumeric_domain) super.util_push(elt);
	else
	    throw new exc_illegal_type_arg("xnumeric_interval_domain.util_push(): unknown type of xnumeric_domain_element: " + elt);
    }

    /** Push an numeric_value onto the domain: add that value into an interval
     * as a singleton, and add it to the underlying set.
     */

    public xnumeric_domain util_push( numeric_value nval )
    {
        // A plain value is stored as a singleton interval, so every stored element is an interval.
        // The member and subset walks rely on this.
        return (xnumeric_domain) util_push(xnumeric_interval.util_singleton_from_value(nval));
    }


    /** Delete an element from the domain. */

    public domain util_delete(sequence_domain_element elt)
    {
        if (elt instanceof numeric_value)
            return util_delete((numeric_value) elt);
        else if (elt instanceof xnumeric_interval)
            return (xnumeric_domain) super.util_delete(elt);
        else
            throw new exc_illegal_type_arg("xnumeric_interval_domain.util_delete(): unknown type of xnumeric_domain_element: " + elt);
    }
    
    public xnumeric_domain util_delete( numeric_value nval )
    {
        // A value is deleted through its singleton interval, to match the form util_push stored it
        // in.
        return (xnumeric_domain) super.util_delete(
        		xnumeric_interval.util_singleton_from_value(nval));
    }
    
    /** @return true if the parameter type is compatible with the base
     * type of this, false otherwise */
    public boolean valid_value_p(sequence_domain_element elt)
    {
        return (elt instanceof xnumeric_domain_element);
    }

    /** @return a xnumeric_interval_domain with a single value.
     @param val must be a xnumeric_domain_element.
     * Creates a new domain and simply pushes val onto that domain.
     */

    public sequence_domain util_singleton_from_value(sequence_domain_element val)
    {
        xnumeric_interval_domain result = new xnumeric_interval_domain();
        result.util_push(val);
        return result;
    }

    /** @return null unless this is a singleton (length() == 1), the only
     element if in fact this is a singleton.
     */
    public sequence_domain_element utilx_singleton_p()
    {
        // A singleton domain reports the single value inside its one interval, not the interval
        // itself. A multi-value interval gives null.
        if (length() != 1)
            return null;
        sequence_domain_element elem = (sequence_domain_element) first();
        if (elem instanceof xnumeric_interval)
            return ((xnumeric_interval) elem).utilx_singleton_p();
        else
            return elem;
    }

    /** @return true iff every value in this is a numeric_value, that is, 
     * every xnumeric_interval in this domain has a singleton()  
     */

    public boolean util_atomic_sequence_p()
    {
        Enumeration e = this.elements();
        while (e.hasMoreElements())
        {
            sequence_domain_element elt =
                (sequence_domain_element) e.nextElement();
            if (elt instanceof xnumeric_interval &&
                ((xnumeric_interval) elt).utilx_singleton_p() == null)
                return false;
        }
        return true;
    }

    /**
     * @return a numeric_domain, iff
     * every value in this is a numeric_value, that is, 
     * every xnumeric_interval in this domain has a singleton(). In
     * this case, a numeric_domain is returned with the corresponding numeric_values.
     * Otherwise null is returned.
     */
    public numeric_domain utilx_atomic_sequence()
    {
        numeric_domain result = new numeric_domain();
        Enumeration e = this.elements();
        while (e.hasMoreElements())
        {
            sequence_domain_element elt =
                (sequence_domain_element) e.nextElement();
            if (elt instanceof numeric_value)
                result.util_push(elt);
            else if (!(elt instanceof xnumeric_interval) )
                return null; // this should not happen
            else
            {
                sequence_domain_element elt_val =
                    ((xnumeric_interval) elt).utilx_singleton_p();
                // Any element that is a real range makes the conversion impossible, and null is
                // returned.
                if (elt_val == null)
                    return null;
                result.util_push(elt_val);
            }
        }
        return result;
    }

    //**********************************************************************
    // private and protected utilx_ methods used as aux methods:
    
    /**
     * Creates a new xnumeric_interval_domain and returns it.
     * Walks along two enumerations and fills the result with the
     * intersections of overlapping intervals.
     */
    
    protected static xnumeric_interval_domain utilx_intersection(Enumeration x_itr,Enumeration y_itr)
	throws exc_illegal_type_arg
    {
        xnumeric_interval_domain result = new xnumeric_interval_domain();
        if (! (x_itr.hasMoreElements() && y_itr.hasMoreElements()))
        {
            return result;
        }
        
        xnumeric_interval hx = (xnumeric_interval) x_itr.nextElement();
        xnumeric_interval hy = (xnumeric_interval) y_itr.nextElement();
        
        while(true)
        {
            // Both enumerations are assumed sorted and made of xnumeric_interval elements.
            // Whichever interval lies wholly below the other is skipped, and the walk stops once
            // either side is exhausted.
            if (hx.lt(hy))
            {
                if (x_itr.hasMoreElements())
                    hx = (xnumeric_interval) x_itr.nextElement();                        
                else
                    break;
            }
            else if (hy.lt(hx))
            {
                if (y_itr.hasMoreElements())
                    hy = (xnumeric_interval) y_itr.nextElement();
                else
                    break;
            }
            else
            {                            
                // Assume: hx and hy overlap !
                xnumeric_interval hresult = hx.utilx_ii_intersection(hy);
                result.util_push(hresult);
                // Advance whichever interval ends first: its partner may still overlap the next
                // interval of the other sequence. Advancing both here would drop overlaps such as
                // [1,10] against [2,3] and [5,6].
                if (hx.get_upper_bound().lt(hy.get_upper_bound()))
                {
                    if (x_itr.hasMoreElements())
                        hx = (xnumeric_interval) x_itr.nextElement();
                    else
                        break;
                }
                else if (hy.get_upper_bound().lt(hx.get_upper_bound()))
                {
                    if (y_itr.hasMoreElements())
                        hy = (xnumeric_interval) y_itr.nextElement();
                    else
                        break;
                }
                else // there is overlap, but the upper_bounds are equal
                {
                    // Equal upper bounds mean neither current interval can reach the next one on
                    // the other side, so both advance. Running out on either side ends the walk,
                    // because nothing further can intersect.
                    if (x_itr.hasMoreElements())
                        hx = (xnumeric_interval) x_itr.nextElement();
                    else
                        break; // Finished
                    if (y_itr.hasMoreElements())
                        hy = (xnumeric_interval) y_itr.nextElement();
                    else
                        break; // Finished
                }
            }
        }
        
        return result;
    }

    /**
     * Creates a new xnumeric_interval_domain and returns it.
     * Walks along two enumerations and unions their elements. If 
     * an element overlaps or is adjacent to the current interval, they
     * are merged. Otherwise, the element is appended to the domain.
     */

    protected static xnumeric_interval_domain utilx_nx_union(Enumeration x_itr,Enumeration y_itr)
	throws exc_internal_error
    {
        xnumeric_interval_domain result = new xnumeric_interval_domain();

        xnumeric_interval current = null; 
        // Unlike utilx_intersection, heads may be plain xnumeric_domain_elements, but at least one
        // head of each compared pair must be an xnumeric_interval, or an internal error is thrown.
        xnumeric_domain_element hx = (xnumeric_domain_element) util_enumeration.next_element_or_null(x_itr);
        xnumeric_domain_element hy = (xnumeric_domain_element) util_enumeration.next_element_or_null(y_itr);

        for(;;)
        {
            // While a merged interval is open, it absorbs any following x or y element that
            // overlaps or touches it. It is pushed to the result only when neither head can extend
            // it.
            if (current != null) // Is there an active current
            {
                // First Join nx and ny if current overlaps
                if (hx != null && current.utilx_overlap_or_adjacent_p(hx))
                {
                    current = current.utilx_merge_intervals(hx);
                   hx = (xnumeric_domain_element)util_enumeration.next_element_or_null(x_itr);
                }
                else if (hy != null && current.utilx_overlap_or_adjacent_p(hy))
                {
                    current = current.utilx_merge_intervals(hy);
                    hy = (xnumeric_domain_element)util_enumeration.next_element_or_null(y_itr);
                }
                else // push current and set to null
                {
                    result.util_push(current); // Puts current on the next position
                    current = null;
                }
            }
            else if (hx == null || hy == null) // finished passing the iterations
                break;
            else 
            {
                // Both hx and hy are != null
                if (hx instanceof xnumeric_interval)
                {
                    xnumeric_interval hxi = (xnumeric_interval) hx;
                    if (hxi.utilx_overlap_or_adjacent_p(hy))
                    {
                        // Both heads are consumed and become one open interval. Later elements
                        // that touch it are folded in on the next pass.
                        current = hxi.utilx_merge_intervals(hy);
                        hx = (xnumeric_domain_element)util_enumeration.next_element_or_null(x_itr);
                        hy = (xnumeric_domain_element)util_enumeration.next_element_or_null(y_itr);
                    }
                    else if (hxi.lt(hy))
                    {
                        result.util_push(hxi);
                        hx = (xnumeric_domain_element)util_enumeration.next_element_or_null(x_itr);
                    }
                    else if (hxi.gt(hy)) // hy under hxi and not adjacent
                    {
                        result.util_push((sequence_domain_element)hy);
                        hy = (xnumeric_domain_element)util_enumeration.next_element_or_null(y_itr);
                    }
                    else
                        throw new exc_internal_error("utilx_union: Shouldn't happen: xnumeric_domain_elements don't overlap and are not lt each other" + hx + hy);
                }
                else if (hy instanceof xnumeric_interval)
                {
                    xnumeric_interval hyi = (xnumeric_interval) hy;
                    if (hyi.utilx_overlap_or_adjacent_p(hx))
                    {
                        current = hyi.utilx_merge_intervals(hx);
                        hx = (xnumeric_domain_element)util_enumeration.next_element_or_null(x_itr);
                        hy = (xnumeric_domain_element)util_enumeration.next_element_or_null(y_itr);
                    }
                    else if (hyi.gt(hx)) // hy is above hx
                    {
                        result.util_push((sequence_domain_element)hx);
                        hx = (xnumeric_domain_element)util_enumeration.next_element_or_null(x_itr);
                    }
                    else if (hyi.lt(hx)) // hy is under hx
                    {
                        result.util_push(hyi);
                        hy = (xnumeric_domain_element)util_enumeration.next_element_or_null(y_itr);
                    }
                    else
                        throw new exc_internal_error("utilx_union: Shouldn't happen: xnumeric_domain_elements don't overlap and are not lt each other" + hx + hy);
                }
                else
                {
                    throw new exc_internal_error("utilx_union: Shouldn't happen: neither hx nor hy are xnumeric_intervals" + hx + hy);
                }
            }
            // Stop once nothing is open and one side is exhausted. The head still held and the
            // rest of the other enumeration are copied afterwards without merging.
            if (current == null &&  (hx == null || hy == null))
                // current==null: as elements are put on result if current changed
                // from active to null
                break;
        }
        
        // At most one of hx and hy is non-null here; it is pushed as is, after everything already
        // placed in the result.
        if( hx != null )
            result.util_push( (sequence_domain_element) hx );
        if (hy != null)
            result.util_push( (sequence_domain_element) hy );
        
        // At most one of the iterators still has elements
        
        if (x_itr.hasMoreElements())
            result.utilx_append(x_itr);
        else if (y_itr.hasMoreElements())
            result.utilx_append(y_itr);
        
        return result;
    }

    /** Add the remaining elements of the xnumeric_interval_domain iterator to this
     * xnumeric_interval_domain.
     */            

    protected void utilx_append(Enumeration y_itr)
    {
	while( y_itr.hasMoreElements() )
	{
	    // Remaining elements are cast to xnumeric_interval; plain values would fail here.
	    xnumeric_interval next = (xnumeric_interval) y_itr.nextElement();
	    util_push(next);
	}
    }

    /**
     * This persistent tag identifies the type when stored, so the value must not change for data
     * already saved.
     */
    protected int get_persistent_tag()
    {
	return 14;
    }

    public boolean util_unconstrained_domain_p()
    {
        // Only a domain made of one unconstrained interval counts as unconstrained.
        if (     length() == 1
              && first() instanceof xnumeric_interval
           )
            return ((xnumeric_interval) first()).util_unconstrained_domain_p();
        else
            return false;
    }

    public String util_to_math_string()
    {
        if (util_empty_domain_p())
            return "ordered_set(  )";
        else
        {
            StringBuffer xresult = new StringBuffer(32);
            xresult.append("ordered_set( ");
            Enumeration e = this.elements();
            sequence_domain_element first =
                (sequence_domain_element) e.nextElement();
            if (first instanceof xnumeric_interval)
                xresult.append(((xnumeric_interval) first).util_to_math_string());
            else 
                xresult.append(first.toString());
            while (e.hasMoreElements())
            {
                sequence_domain_element x =
                    (sequence_domain_element) e.nextElement();
                xresult.append(", ");
                // After the first element, only xnumeric_interval elements are printed. Other
                // elements contribute just the separator.
                if (x instanceof xnumeric_interval)
                {
                    if (x instanceof xnumeric_interval)
                        xresult.append(((xnumeric_interval) x).util_to_math_string());
                    else
                        xresult.append(x.toString());
                }
            }
            xresult.append(" )");
            return xresult.toString();
        }
    }

}
