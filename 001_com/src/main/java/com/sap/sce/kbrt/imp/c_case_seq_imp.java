/*
 * A hashtable typed as a case sequence, with one shared empty instance.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.i_case_seq;
import com.sap.sxe.sys.seq.hashtable;

public class c_case_seq_imp
  extends hashtable
  implements i_case_seq
{
  final public static c_case_seq_imp C_EMPTY = new c_case_seq_imp();
}
