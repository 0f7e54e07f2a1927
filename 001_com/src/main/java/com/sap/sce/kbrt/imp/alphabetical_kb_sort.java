/*
 * Orders kb_descriptor objects by kb_logsys, then kb_name, kb_version, kb_usage and kb_orgid,
 * consulting each key only when all earlier keys compare equal.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_descriptor;

import java.util.Comparator;

class alphabetical_kb_sort implements Comparator {

  public int compare(Object object1, Object object2) {
    int comp = 0;

    // If either argument is not a kb_descriptor, the pair is reported as equal (0).
    if ( (object1 instanceof kb_descriptor) && (object2 instanceof kb_descriptor)) {

      kb_descriptor des1 = (kb_descriptor) object1;
      kb_descriptor des2 = (kb_descriptor) object2;

      comp = des1.kb_logsys().compareTo(des2.kb_logsys());

      if (comp == 0) {
        comp = des1.kb_name().compareTo(des2.kb_name());
      }
      if (comp == 0) {
        comp = des1.kb_version().compareTo(des2.kb_version());
      }
      if (comp == 0) {
        comp = des1.kb_usage().compareTo(des2.kb_usage());
      }
      if (comp == 0) {
        comp = des1.kb_orgid().compareTo(des2.kb_orgid());
      }

    }
    return comp;
  }
}
