/*
 * Loads a knowledge base for a descriptor as a Callable task and records progress on the
 * descriptor itself. The status goes to STARTED, then to COMPLETED with the loaded KB attached, or
 * to ERROR when the loader returns null or throws.
 */
package com.sap.custdev.projects.fbs.slc.helper;

import com.sap.custdev.projects.fbs.slc.kbo.util.KBWatchdog;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.kb_descriptor;

import java.util.concurrent.Callable;

public class KBLoadCallable implements Callable<Void> {

  private kb_descriptor callingDesc = null;

  public KBLoadCallable(kb_descriptor theDesc) {

    callingDesc = theDesc;

  }


  @Override
  public Void call() {
    try {

      callingDesc.setKBLoadStatus(kb_descriptor.kbLoadStatus.STARTED);
      KnowledgeBase myKB = KBWatchdog.getKnowledgebase(callingDesc);
      if (myKB != null) {
        callingDesc.setAssociatedKB(myKB);
        callingDesc.setKBLoadStatus(kb_descriptor.kbLoadStatus.COMPLETED);
      } else {
        callingDesc.setKBLoadStatus(kb_descriptor.kbLoadStatus.ERROR);
      }

    } catch (Throwable e) {
      // Any Throwable, errors included, ends as ERROR status instead of escaping call().
      callingDesc.setKBLoadStatus(kb_descriptor.kbLoadStatus.ERROR);

    }
    // Void tasks must still return a value, and null is the only one.
    return null;
  }

}
