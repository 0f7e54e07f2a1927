/*
 * Abstract base for domains held as ordered sequences of single elements (boolean, symbol or
 * numeric), mapping the generic domain operations onto the sequence operations inherited from
 * sequence_domain. Each operation that takes a general domain accepts another atomic sequence
 * domain, gives a fixed answer for an unconstrained domain, and throws exc_illegal_type_arg for
 * anything else. Intersection and union of two atomic domains reach a subclass only when both
 * sides are of the same kind, so mixed kinds throw. The partial-order entry points
 * intersection(po_binding) and le(poi_data) reuse these same paths.
 */
package com.sap.sxe.util;

import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.imp.po.po_binding;
import com.sap.sxe.util.imp.po.poi_data;


public abstract class atomic_sequence_domain extends sequence_domain
{
	

	public boolean util_member_p( sequence_domain_element y )
		{ return memberp(y); }

	public boolean util_proper_subset_p( domain y )
		throws exc_illegal_type_arg
	{
		// Every atomic domain counts as a proper subset of an unconstrained domain, so this branch
		// returns true without looking at y's contents.
		if(y instanceof atomic_sequence_domain) {return proper_subset_p((atomic_sequence_domain)y);}
		else if(y.util_unconstrained_domain_p ()) {return true;}
		else { throw new exc_illegal_type_arg("wrong type: " + y);}
	}

	public boolean util_proper_subset_p( atomic_sequence_domain y )
		{ return proper_subset_p(y); }
	

    public boolean util_subset_p( domain y )
        throws exc_illegal_type_arg
    {
        // Besides the shared atomic case, xnumeric domains get their own branch so that numeric
        // subclasses can compare against interval-based domains.
        if(y instanceof atomic_sequence_domain) { return subsetp((atomic_sequence_domain) y); }
        else if(y instanceof xnumeric_domain)   { return util_subset_p((xnumeric_domain) y); }
        else if(y.util_unconstrained_domain_p ()) { return true; }
        else { throw new exc_illegal_type_arg("wrong type: " + y); }
    }

    public boolean util_subset_p( atomic_sequence_domain y )
        { return subsetp(y); }

	
    /**
     * Partial-order entry point: only domain arguments are accepted, and they go through the
     * domain-level intersection below.
     */
    public po_binding intersection(po_binding po)
	{
		if( po instanceof domain )
		{
			return util_intersection( (domain)po );
		}
		else throw new exc_illegal_type_arg ("wrong type: " + po);
	}

    public domain util_intersection( domain y )
        throws exc_illegal_type_arg
    {	
        if(y instanceof atomic_sequence_domain) { return util_intersection((atomic_sequence_domain) y); }
        else if(y.util_unconstrained_domain_p ()) { return this; }
        else { throw new exc_illegal_type_arg("wrong type: " + y); }
    }

    public domain util_intersection( atomic_sequence_domain y )
        throws exc_illegal_type_arg
    {
        // Dispatch needs both operands to be the same concrete kind, e.g. boolean with boolean; a
        // boolean domain paired with a numeric one falls through and throws.
        if(this instanceof boolean_domain && y instanceof boolean_domain)
            { return ((boolean_domain)this).util_intersection((boolean_domain) y); }
        else if(this instanceof symbol_domain && y instanceof symbol_domain)
            { return ((symbol_domain)this).util_intersection((symbol_domain) y); }
        else if(this instanceof numeric_domain && y instanceof numeric_domain)
            { return ((numeric_domain)this).util_intersection((numeric_domain) y); }
        else { throw new exc_illegal_type_arg("wrong type: " + y); }
    }

    public domain util_union( domain y )
        throws exc_illegal_type_arg
    {
        if(y instanceof atomic_sequence_domain) { return util_union((atomic_sequence_domain) y); }
        else if(y.util_unconstrained_domain_p ()) { return y; }
        else { throw new exc_illegal_type_arg("wrong type: " + y); }
    }

    public domain util_union( atomic_sequence_domain y )
        throws exc_illegal_type_arg
    {
        if(this instanceof boolean_domain && y instanceof boolean_domain)
        { return ((boolean_domain)this).util_union((boolean_domain) y); }
        else if(this instanceof symbol_domain && y instanceof symbol_domain)
            { return ((symbol_domain)this).util_union((symbol_domain) y); }
        else if(this instanceof numeric_domain && y instanceof numeric_domain)
            { return ((numeric_domain)this).util_union((numeric_domain) y); }
        else { throw new exc_illegal_type_arg("wrong type: " + y); }
		
	}

    /**
     * Order test for the partial order: this domain is "less or equal" exactly when it is a subset
     * of po.
     */
    public boolean le( poi_data po )
    {
        if(po instanceof domain)
            return util_subset_p((domain) po);
        else throw new exc_illegal_type_arg ("wrong type: " + (Object)po);
    }

    public sequence_domain_element  utilx_singleton_p()
    {
            // Returns the sole element when the sequence holds exactly one; both an empty sequence
            // and one with two or more elements yield null.
            return( length()==1 ? (sequence_domain_element) first() : null );    
    }

    public boolean util_atomic_sequence_p() { return true; }
}
