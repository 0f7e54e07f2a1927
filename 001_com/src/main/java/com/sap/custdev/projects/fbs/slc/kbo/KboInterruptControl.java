/*
 * Holds one integer control id, fixed at construction and readable only within the package or
 * subclasses.
 */
package com.sap.custdev.projects.fbs.slc.kbo;

import java.io.Serializable;

public class KboInterruptControl implements Serializable {

   private int intrId;

   protected KboInterruptControl(int id) {
      super();
      this.intrId = id;
   }

   protected int kboGetCtrlId() {
      return intrId;
   }

}
