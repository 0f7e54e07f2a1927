/*
 * Domain whose elements must be boolean values, and which saves itself under persistent tag 12.
 * Copy, intersection, union and singleton building each create a fresh boolean_domain, so the
 * operands are not changed.
 */
package com.sap.sxe.util;



public  class       boolean_domain

  extends           atomic_sequence_domain

{


    /**
     * Tag 12 sets boolean domains apart from numeric domains, which use 13.
     */
    protected int get_persistent_tag() { return 12; }




    public domain utilx_copy_domain()
    {
        boolean_domain result = new boolean_domain();
        result.copy( this);
        return result;
    }


    public boolean_domain util_intersection( boolean_domain y )
    {
        // The result is built in an empty boolean_domain passed to the inherited intersection,
        // which lets the cast back to boolean_domain succeed.
        return  (boolean_domain)intersection(y, new boolean_domain());
    }

    public boolean_domain util_union( boolean_domain y )
    {
        return  (boolean_domain)union(y, new boolean_domain());
    }


    /**
     * Only boolean_value elements are accepted; any other element type gives false.
     */
    public boolean  valid_value_p( sequence_domain_element elt )
    {
        return (elt instanceof boolean_value );
    }


    public sequence_domain
    util_singleton_from_value( sequence_domain_element  val )
    {
        boolean_domain result = new boolean_domain();

        result.util_push( val );
        return  result;
    }




}
