/*
 * An ordered_set of c_ext_cfg_price_key_imp elements with a package-private constructor and a
 * shared empty instance. toString concatenates each key's text in enumeration order with no
 * separator, e.g. "price_key(1, A, 1.0)price_key(2, B, 2.0)".
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.cfg_ext_price_key_seq;
import com.sap.sxe.sys.seq.ordered_set;

import java.util.Enumeration;

public class c_ext_cfg_price_key_seq_imp
  extends ordered_set
  implements cfg_ext_price_key_seq
{
  //hidden
  c_ext_cfg_price_key_seq_imp()
  {}


  final static c_ext_cfg_price_key_seq_imp C_EMPTY = new c_ext_cfg_price_key_seq_imp();


  public String toString()
  {
    StringBuffer strbuf = new StringBuffer();

    Enumeration e = this.elements();

    while( e.hasMoreElements() )
    {
      c_ext_cfg_price_key_imp current_price_key = (c_ext_cfg_price_key_imp) e.nextElement();
      strbuf.append( current_price_key.toString() );
    }
    return strbuf.toString();
  }
}
