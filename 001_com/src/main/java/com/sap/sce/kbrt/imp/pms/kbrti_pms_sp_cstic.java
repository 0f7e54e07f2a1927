/*
 * An sp bound to one characteristic, which kbrtc_pms_spn reads for sp types above 4.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.kbrti_cstic_internal;

public interface kbrti_pms_sp_cstic extends kbrti_pms_sp {
  public kbrti_cstic_internal kbrt_pms_get_cstic();
}
