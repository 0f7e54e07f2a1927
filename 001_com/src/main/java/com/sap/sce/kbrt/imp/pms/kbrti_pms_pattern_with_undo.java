/*
 * A pattern that also carries undo code beside its regular code.
 */
package com.sap.sce.kbrt.imp.pms;

public interface kbrti_pms_pattern_with_undo extends kbrti_pms_pattern {
  public kbrti_pms_code kbrt_pms_get_undo_code();
}
