/*
 * Tests whether an owner node has the same author as a second argument, which may be another owner
 * or a bare author.
 */
package com.sap.sxe.tms.imp;

import com.sap.sxe.sys.seq.binary_predicate;

class tmsc_owner_comparator implements binary_predicate
{
  /**
   * Singleton comparator instance.
   */
  static final tmsc_owner_comparator C_COMPARATOR =
    new tmsc_owner_comparator();


  @Override
  public boolean execute( Object node_object, Object p_author )
  {
      Object lhs = (  (tmsc_owner)node_object ).tms_get_author();
      Object rhs = ( p_author instanceof  tmsc_owner ) ?
                   ( (tmsc_owner)p_author ).tms_get_author() : p_author;

      // An owner holding the null author matches only a null right side.
      if ( lhs == null ) return lhs == rhs;

      return lhs.equals( rhs );
  }
}
