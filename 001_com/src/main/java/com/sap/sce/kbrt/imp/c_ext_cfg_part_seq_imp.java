/*
 * An ordered_set of c_ext_cfg_part_imp elements with a package-private constructor and a shared
 * empty instance. Its string form concatenates each part's toString in enumeration order with no
 * separator, and an empty set prints as "".
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.cfg_ext_part_seq;
import com.sap.sxe.sys.seq.ordered_set;

import java.util.Enumeration;

public class c_ext_cfg_part_seq_imp
  extends ordered_set
  implements cfg_ext_part_seq
{
  //hidden
  c_ext_cfg_part_seq_imp()
  {}


  final static c_ext_cfg_part_seq_imp C_EMPTY = new c_ext_cfg_part_seq_imp();


  public String toString()
  {
    StringBuffer strbuf = new StringBuffer();

    Enumeration e = this.elements();

    while( e.hasMoreElements() )
    {
      c_ext_cfg_part_imp current_part = (c_ext_cfg_part_imp) e.nextElement();
      strbuf.append( current_part.toString() );
    }
    return strbuf.toString();
  }
}
