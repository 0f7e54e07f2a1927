/*
 * Adds a domain and a lazily created table to the type info; the table maps values to
 * characteristic value objects. A null domain is replaced during construction by an unconstrained
 * one built from the type descriptor. kbrtx_get_cstic_value_key only looks values up and returns
 * null on a miss or before any table exists. kbrtx_force_cstic_value_key creates the table and any
 * missing entry on demand. It registers each new value with both the characteristic and its
 * knowledge base before caching it.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic_value;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.symbol_value;

public abstract class bdt_type_info_with_domain
  extends bdt_type_info
{
  // implementation
  protected bdt_type_info_with_domain( cstic_type_descriptor type, String template, domain dom )
  {
    super( type, template );
    kbrtx_set_domain( dom );
  }


  // domain
  public domain kbrtx_get_domain()
  {
    return m_domain;
  }


  public void kbrtx_set_domain( domain dom )
  {
    if( null == dom )
    {
      // The cast requires the descriptor passed to the constructor to be a bdt_type_imp; any other
      // descriptor type makes this line throw ClassCastException.
      bdt_type_imp type = (bdt_type_imp) this.kb_get_type_descriptor();
      m_domain = type.make_unconstrained_domain();
    }
    else
    {
      m_domain = dom;
    }
  }


  // values, i.e. cstic_values
  public kb_cstic_value kbrtx_get_cstic_value_key( bdt_value value )
  {
    if( null != m_val_longtext_refs )
    {
      Object result = m_val_longtext_refs.find( value );
      if( null != result )
      {
        return (kb_cstic_value) result;
      }
    }
    return null;
  }


  public void kbrtx_set_val_longtext_refs( hashtable val_longtext_refs )
  {
    m_val_longtext_refs = val_longtext_refs;
  }


  public kb_cstic_value kbrtx_force_cstic_value_key( symbol_value value, kbrti_cstic_internal cstic, int unfound_value )
  {
    if( null == m_val_longtext_refs )
    {
      m_val_longtext_refs = new hashtable( C_DEFAULT_LONGTEXT_HASH_SIZE );
    }
    else
    {
      Object result = m_val_longtext_refs.find( value );
      if( null != result )
      {
        return (kb_cstic_value) result;
      }
    }

    // On a miss, the caller's unfound_value becomes the id under which the new value is
    // registered. The value is cached only after this, so a later call with the same value is
    // answered from the table and registers nothing twice.
    kb_cstic_value cstic_value = cstic.kbrtx_add_cstic_value( new Integer( unfound_value ), value );
    cstic.kbrtx_get_kb().kbrtx_add_cstic_value_by_uid( new Integer( unfound_value ), cstic_value );

    // add the new value to the table
    m_val_longtext_refs.push( value, cstic_value );

    return cstic_value;
  }


  // get the hashtable with long text references
  public hashtable kbrtx_get_longtext_hash()
  {
    return m_val_longtext_refs;
  }


  // members
  private domain m_domain;

  protected hashtable m_val_longtext_refs;

  final public static int C_DEFAULT_LONGTEXT_HASH_SIZE = 2;
}
