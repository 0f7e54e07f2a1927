package com.sap.custdev.projects.fbs.slc.kbo;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.kbrt.kb_cstic;

/**
 * Contains a pair of ddb_inst and kb_Cstic
 */
class SharedCstic {
   /**
    * Containing the ddb_inst part
    */
   ddb_inst instance = null;

   /**
    * Containing the kb_Cstic part
    */
   kb_cstic cstic = null;

   public ddb_inst getInstance() {
      return instance;
   }

   public kb_cstic getCstic() {
      return cstic;
   }
   
   public void setInstance(ddb_inst instance) {
      this.instance = instance;
   }
   
   public void setCstic(kb_cstic cstic) {
      this.cstic = cstic;
   }
   

}
