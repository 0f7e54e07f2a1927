/*
 * An ordered_set typed as a sequence of characteristic domain elements, with a shared,
 * package-visible empty instance.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.cfg_ext_cstic_dom_element_seq;
import com.sap.sxe.sys.seq.ordered_set;

public class c_ext_cfg_cstic_dom_element_seq_imp
  extends ordered_set
  implements cfg_ext_cstic_dom_element_seq
{

  static final cfg_ext_cstic_dom_element_seq C_EMPTY = new c_ext_cfg_cstic_dom_element_seq_imp();

}
