/*
 * Declares a holder of spns keyed by object class and identified by an sp type code; spns can be
 * added, found, deleted and listed.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.read_only_sequence;

public interface kbrti_pms_sp {
  public static final int C_SPTYPE_TYPE_OF = 1;
  public static final int C_SPTYPE_PART_OF = 2;
  public static final int C_SPTYPE_POS_DOM = 3;
  public static final int C_SPTYPE_POS_QTY = 4;

  /**
   * Types from C_SPTYPE_VAL (5) to C_SPTYPE_NO_INPUT (15) are the characteristic ones: 15 - 5 + 1
   * = 11, which matches C_SPTYPE_CSTIC_COUNT. kbrtc_pms_spn treats every type above
   * C_SPTYPE_NON_CSTIC_MAX as a kbrti_pms_sp_cstic.
   */
  public static final int C_SPTYPE_VAL = 5;
  public static final int C_SPTYPE_DOM = 6;
  public static final int C_SPTYPE_REQ = 7;
  public static final int C_SPTYPE_INV = 8;
  public static final int C_SPTYPE_NIL = 9;
  public static final int C_SPTYPE_ALL_OFFERS = 10;
  public static final int C_SPTYPE_ALL_REQUIRES = 11;
  public static final int C_SPTYPE_MULTI_VALUE = 12;
  public static final int C_SPTYPE_AGGR_VALUE = 13;
  public static final int C_SPTYPE_EXCL_VALUE = 14;

  public static final int C_SPTYPE_NO_INPUT = 15;

  public final static int C_SPTYPE_NON_CSTIC_MAX = 4;
  public final static int C_SPTYPE_MAX = 15;

  //number of different cstic oriented sptypes
  public final static int C_SPTYPE_CSTIC_COUNT = 11;

  public read_only_sequence kbrt_pms_get_spns();

  public kbrti_pms_spn kbrt_pms_get_spn(oo_class my_class);

  public void kbrtx_add_spn(oo_class cls, kbrti_pms_spn spn);

  public String kbrtx_pms_dump_facet();

  public int kbrt_pms_sp_type();

  public void kbrtx_pms_delete_spn(kbrti_pms_spn spn);
  
  public boolean isEquivalent(Object obj);

}
