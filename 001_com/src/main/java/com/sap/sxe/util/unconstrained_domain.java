/*
 * Represents a domain that places no restriction on one of six value kinds, told apart only by an
 * int kind code. Five shared instances are built through the validating int constructor, and a
 * second private constructor derives the code from the runtime class of a sample domain. Set
 * operations reduce to identities: intersection yields the other operand, union and push yield
 * this, membership and validity always hold, and subset holds only toward another unconstrained
 * domain. The kind code drives the printed name and the single int that util_save writes.
 */
package com.sap.sxe.util;

import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.util.imp.po.po_binding;
import com.sap.sxe.util.imp.po.poi_data;

import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 *
 *  unconstrained_domain contains the unconstrained boolean, symbol,
 *  numeric and other domains.  m_validating_domain_int can
 *  be one of:
 *
 *   C_UNCONSTRAINED_BOOLEAN_DOMAIN_INT       - all typed booleans
 *   C_UNCONSTRAINED_SYMBOL_DOMAIN_INT        - all typed symbols
 *   C_UNCONSTRAINED_NUMERIC_DOMAIN_INT       - all typed numeric domains
 *   C_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN_INT   - all typed xnumeric interval domains
 *   C_UNCONSTRAINED_XNUMERIC_INTERVAL_INT    - all typed xnumeric intervals
 *   C_UNCONSTRAINED_OTHER_DOMAIN_INT         - all other typed objects
 *
 *  @see domain
 *  @see boolean_domain
 *  @see symbol_domain
 *  @see numeric_domain
 *  @see xnumeric_interval
 *  @see xnumeric_interval_domain
 *
*/

public final class unconstrained_domain
    implements  domain
{

     /**
      * Kind codes 17 to 22. util_save writes the literal numbers 17 to 21 rather than these names,
      * so a changed value here would no longer match what is saved.
      */
     public final static int C_UNCONSTRAINED_BOOLEAN_DOMAIN_INT = 17;
     public final static int C_UNCONSTRAINED_SYMBOL_DOMAIN_INT = 18;
     public final static int C_UNCONSTRAINED_NUMERIC_DOMAIN_INT = 19;
     public final static int C_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN_INT = 20;
     public final static int C_UNCONSTRAINED_XNUMERIC_INTERVAL_INT = 21;
     public final static int C_UNCONSTRAINED_OTHER_DOMAIN_INT = 22;

     /**
      * Shared instances exist for five kinds only; C_UNCONSTRAINED_OTHER_DOMAIN_INT has no shared
      * instance and is reached only through the constructors.
      */
     public final static unconstrained_domain C_UNCONSTRAINED_BOOLEAN_DOMAIN = new unconstrained_domain(C_UNCONSTRAINED_BOOLEAN_DOMAIN_INT);
     public final static unconstrained_domain C_UNCONSTRAINED_SYMBOL_DOMAIN = new unconstrained_domain(C_UNCONSTRAINED_SYMBOL_DOMAIN_INT);
     public final static unconstrained_domain C_UNCONSTRAINED_NUMERIC_DOMAIN = new unconstrained_domain(C_UNCONSTRAINED_NUMERIC_DOMAIN_INT);
     public final static unconstrained_domain C_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN = new unconstrained_domain(C_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN_INT);
     public final static unconstrained_domain C_UNCONSTRAINED_XNUMERIC_INTERVAL = new unconstrained_domain(C_UNCONSTRAINED_XNUMERIC_INTERVAL_INT);

     /**
      * Set only in the constructors, so after construction an instance never changes its kind.
      */
     private int m_validating_domain_int;

    /**
     * The instanceof tests run in order and the first match wins; a sample that matches none,
     * including null, gets C_UNCONSTRAINED_OTHER_DOMAIN_INT.
     */
    private unconstrained_domain(domain d)
    {
        if (d instanceof boolean_domain)
            m_validating_domain_int = C_UNCONSTRAINED_BOOLEAN_DOMAIN_INT;
        else if (d instanceof symbol_domain)
            m_validating_domain_int = C_UNCONSTRAINED_SYMBOL_DOMAIN_INT;
        else if (d instanceof numeric_domain)
            m_validating_domain_int = C_UNCONSTRAINED_NUMERIC_DOMAIN_INT;
        else if (d instanceof xnumeric_interval_domain)
            m_validating_domain_int = C_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN_INT;
        else if (d instanceof xnumeric_interval)
            m_validating_domain_int = C_UNCONSTRAINED_XNUMERIC_INTERVAL_INT;
        else
            m_validating_domain_int = C_UNCONSTRAINED_OTHER_DOMAIN_INT;
    } //unconstrained_domain

     /**
      * Accepts only the six kind codes; any other value, for example 23, ends in
      * exc_internal_error with the code in its message.
      */
     private unconstrained_domain(int idt)
     {
       switch (idt)
       {
           case C_UNCONSTRAINED_BOOLEAN_DOMAIN_INT:
           case C_UNCONSTRAINED_SYMBOL_DOMAIN_INT:
           case C_UNCONSTRAINED_NUMERIC_DOMAIN_INT:
           case C_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN_INT:
           case C_UNCONSTRAINED_XNUMERIC_INTERVAL_INT:
           case C_UNCONSTRAINED_OTHER_DOMAIN_INT:
            m_validating_domain_int = idt;
            break;
           default:
            throw new exc_internal_error("unconstrained_domain(int idt)"," - econd: "+idt);
       } // -- end switch --

     } //private unconstrained_domain(int)

     //
     // unique to class domain
     //------------------------------------------

     /*
     **  Method: util_get_validating_domain_int
     **  Class:  unconstrained_domain
     **  Purpose: return the domain type
     */
      public int util_get_validating_domain_int() {
        return m_validating_domain_int;
      } //util_get_validating_domain_int

      // -- utilities --

      public String toString()
      {
          return utilx_pp_unconstrained_domain();
      } //toString

      protected String utilx_pp_unconstrained_domain()
      {
        // The last branch, which appends the raw code, cannot be reached through the constructors
        // because they admit only the six codes.
        if (m_validating_domain_int == C_UNCONSTRAINED_BOOLEAN_DOMAIN_INT)
            return "unconstrained boolean domain";
        else if (m_validating_domain_int == C_UNCONSTRAINED_SYMBOL_DOMAIN_INT)
            return "unconstrained symbol domain";
        else if (m_validating_domain_int == C_UNCONSTRAINED_NUMERIC_DOMAIN_INT)
            return "unconstrained numeric domain";
        else if (m_validating_domain_int == C_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN_INT)
            return "unconstrained xnumeric interval domain";
        else if (m_validating_domain_int == C_UNCONSTRAINED_XNUMERIC_INTERVAL_INT)
            return "unconstrained xnumeric interval";
        else if (m_validating_domain_int == C_UNCONSTRAINED_OTHER_DOMAIN_INT)
            return "unconstrained other domain";
        else
            return "unconstrained other domain" + ": " + m_validating_domain_int;
      } //utilx_pp_unconstrained_domain

      /**
       * Equality ignores the kind code: any domain whose util_unconstrained_domain_p returns true
       * equals this one, so the unconstrained boolean domain equals the unconstrained numeric
       * domain. Objects that are not domains are never equal.
       */
      public boolean equals(Object rhs)
      {
        if (this==rhs) {
            return true;
        }
        else if (rhs==null) {
            return false;
        }
        else if (rhs instanceof domain) {
            return ((domain)rhs).util_unconstrained_domain_p();
        }
        else {
            return false;
        }
      } //equals

      public int hashCode()
      {
    	  // hashCode always throws, so these instances cannot serve as keys in hash-based
    	  // collections.
    	  throw new exc_internal_error("unconstrained_domain", "hashCode not supported");
      } //hashCode
      
      // -- end utilities --

    /*
    ** empty_p
    */
    public boolean empty_p()
    {
        // Every value is a member, so the domain is never empty.
        return false;
    } //end empty_p

    /*
    ** empty_domain_p
    */
    public boolean util_empty_domain_p()
    {
        return false;
    } //end empty_domain_p


    /*
    **  Methods: unconstrained_domain_p
    **  Class: unconstrained_domain
    **  returns true
    */
    public boolean util_unconstrained_domain_p()
    {
        return true;
    }


    /*
    ** unconstrained_module -- implementation of domain.push method
    */
    public domain util_push(sequence_domain_element val)
        throws exc_illegal_type_arg
    {
        // Adding an element to a domain that already admits every value leaves it unchanged, so
        // the same instance is returned.
        return this;
    }

    /*
    ** unconstrained_module -- implementation of domain.delete method
    **  Throw exc_unimplemented
    */
    public domain util_delete(sequence_domain_element val)
        throws exc_illegal_type_arg
    {
        // Removing one element would need a representation for "everything except this value",
        // which this class does not have.
        throw new exc_unimplemented("unconstrainted_domeain.util_delete complement set not defined"+this);
    }

    /*
    ** unconstrained_module -- implementation of domain.member_p method
    */
    public boolean util_member_p(sequence_domain_element val)
    {
        // Membership holds for any argument without inspecting it.
        return true;
    }

    /*
    **   le - ({
    **    (arg_domain) => boolean
    **   } )
    **
    **
    **   Method for le.
    **
    **  @exception exc_illegal_type_arg
    **
    **  @param po com.sap.sxe.util.imp.po.poi_data
    **  @return boolean
    */
    public boolean le(poi_data po)
        throws exc_illegal_type_arg
    {
        // The order is subset order: this is at most po only when po is unconstrained too.
        // Arguments that are not domains raise exc_illegal_type_arg.
        if (po instanceof domain) return util_subset_p((domain) po);
        throw new exc_illegal_type_arg("wrong type: "+po);
    }
    /*
    **   intersection - ({
    **    (arg_domain) => arg_domain
    **   } )
    **
    **
    **   Method for intersection.
    **
    **  @exception exc_illegal_type_arg
    **
    **  @param po com.sap.sxe.util.imp.po.po_binding
    **  @return com.sap.sxe.util.imp.po.po_binding
    */
    public po_binding intersection(po_binding po)
        throws exc_illegal_type_arg
    {
        if (po instanceof domain)
            return util_intersection((domain)po);
        else
            throw new exc_illegal_type_arg("wrong type: "+po);
    }

    public domain util_intersection(domain y)
    {
        // Everything intersected with y is y, so the argument object itself is returned.
        return y;
    }

    public domain util_union(domain y)
    {
        // The union of everything with anything is everything.
        return this;
    }

    public boolean util_subset_p(domain y)
    {
        // Only another domain that admits every value can contain this one.
        return y.util_unconstrained_domain_p();
    }

    public boolean util_proper_subset_p(domain y)
    {
        // No domain can strictly contain one that already admits every value.
        return false;
    }

    public boolean valid_value_p(sequence_domain_element elt) {
        return true;
    }

    public sequence_domain_element utilx_singleton_p()
    {
        // Null signals that the domain is not a single element.
        return null;
    }

    public domain utilx_copy_domain()
    {
        // The instance holds only its kind code, set at construction, so it is returned instead of
        // being copied.
        return this;
    }


    public void util_save(ObjectOutputStream os)
    throws IOException
    {
        int d;
        // Writes one int chosen by kind; for example C_UNCONSTRAINED_NUMERIC_DOMAIN writes 19. The
        // other-domain kind has no branch of its own and ends in exc_internal_error.
        if (m_validating_domain_int == C_UNCONSTRAINED_BOOLEAN_DOMAIN_INT)
            d = 17;
        else if (m_validating_domain_int == C_UNCONSTRAINED_SYMBOL_DOMAIN_INT)
            d = 18;
        else if (m_validating_domain_int == C_UNCONSTRAINED_NUMERIC_DOMAIN_INT)
            d = 19;
        else if (m_validating_domain_int == C_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN_INT)
            d = 20;
        else if (m_validating_domain_int == C_UNCONSTRAINED_XNUMERIC_INTERVAL_INT)
            d = 21;
        else if (m_validating_domain_int == C_UNCONSTRAINED_XNUMERIC_INTERVAL_INT)
            d = 32;
        else
            throw new exc_internal_error("unconstrained_domain.util_save","unhandled domain type: ",utilx_pp_unconstrained_domain());
        // The saved form is this single int and nothing else, so a reader must consume exactly one
        // int.
        os.writeInt(d);
    }


    /**
     * An unconstrained domain is never treated as an atomic sequence.
     */
    public boolean util_atomic_sequence_p() { return false; }


} //unconstrained_domain
