/*
 * Set-like contract for characteristic domains: emptiness, membership, subset tests, union,
 * intersection, insertion, deletion, copying and singleton detection. Set operations declare
 * exc_illegal_type_arg for operands of an incompatible kind. The interface redeclares equals and
 * hashCode, so implementations state their own equality rules.
 */
package com.sap.sxe.util;

import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.imp.po.po_binding;


public interface    domain

    extends         binding,
		    po_binding
{
	public boolean	equals( Object rhs );
	public int	hashCode();


    boolean util_empty_domain_p();

	domain
	util_intersection( domain y ) throws exc_illegal_type_arg;


    boolean util_member_p(sequence_domain_element elt)
        throws exc_illegal_type_arg;

    boolean util_proper_subset_p( domain y )
	throws exc_illegal_type_arg;

    domain util_push( sequence_domain_element elt ) throws exc_illegal_type_arg;

    boolean util_subset_p( domain y ) throws exc_illegal_type_arg;

    boolean util_unconstrained_domain_p();


    domain
    util_union( domain y )
        throws exc_illegal_type_arg;
    boolean util_atomic_sequence_p();



    boolean	valid_value_p( sequence_domain_element elt );


    /**
     * Implementations in this package return the sole element of a one-element domain and null
     * otherwise.
     */
    sequence_domain_element  utilx_singleton_p();

    domain utilx_copy_domain();

    domain util_delete (sequence_domain_element elt)
			throws exc_illegal_type_arg;

}
