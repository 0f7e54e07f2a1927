/*
 * Declares an owner that finds or creates the owner for a given segment and pattern.
 */
package com.sap.sce.kbrt.imp.pms;

public interface kbrti_pms_owner {
  public kbrti_pms_owner kbrt_find_or_create_owner(kbrtc_pms_segment segment, kbrtc_pms_pattern pattern);
}
