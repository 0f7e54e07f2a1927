package com.sap.custdev.projects.fbs.slc.kbo;

import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sce.kbrt.kb_cstic;

import java.io.Serializable;

/**
 * Value object holding an instance and a characteristic.
 * ddbInst and kbCstic are the engine level objects, ealInst and ealCstic the
 * front end objects. Two beans are equal if ddbInst and kbCstic are equal.
 */
public class KboInstCsticBean implements Serializable {

   private Instance ealInst = null;

   private ddb_inst ddbInst = null;

   private Cstic ealCstic = null;

   private kb_cstic kbCstic = null;
   
   private double aggrCsticContrb;
   
   private boolean resyncInst; 

   public KboInstCsticBean(Instance ealInst,
         ddb_inst ddbInst,
         Cstic ealCstic,
         kb_cstic kbCstic) {
      this.ealInst = ealInst;
      this.ddbInst = ddbInst;
      this.ealCstic = ealCstic;
      this.kbCstic = kbCstic;
   }

   /**
    * @return Returns the ealCstic.
    */
   public Cstic getEalCstic() {
      return ealCstic;
   }

   /**
    * @return Returns the kbCstic.
    */
   public kb_cstic getKbCstic() {
      return kbCstic;
   }

   /**
    * @param ealCstic The ealCstic to set.
    */
   public void setEalCstic(Cstic ealCstic) {
      this.ealCstic = ealCstic;
   }

   /**
    * @param kbCstic The kbCstic to set.
    */
   public void setKbCstic(kb_cstic kbCstic) {
      this.kbCstic = kbCstic;
   }

   /**
    * @return Returns the ddbInst.
    */
   public ddb_inst getDdbInst() {
      return ddbInst;
   }

   /**
    * @param ddbInst The ddbInst to set.
    */
   public void setDdbInst(ddbc_inst ddbInst) {
      // The setter accepts only a ddbc_inst, while the field and the getter use the wider ddb_inst
      // type.
      this.ddbInst = ddbInst;
   }

   /**
    * @return Returns the ealInst.
    */
   public Instance getEalInst() {
      return ealInst;
   }

   /**
    * @param ealInst The ealInst to set.
    */
   public void setEalInst(Instance ealInst) {
      this.ealInst = ealInst;
   }

   /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof KboInstCsticBean)) {
         return false;
      }
      KboInstCsticBean toCompareBean = (KboInstCsticBean)obj;
      // A bean whose ddbInst or kbCstic is null is never equal to anything, not even to itself.
      if (getDdbInst() != null
            && getKbCstic() != null
            && getDdbInst().equals(toCompareBean.getDdbInst())
            && getKbCstic().equals(toCompareBean.getKbCstic())) {
         return true;
      }
      return false;
   }

   /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode() {
      // The hash is delegated to DataUtil and computed from this object.
      return DataUtil.calculateHashCode(this);
   }

public double getAggrCsticContrb() {
	return aggrCsticContrb;
}

public void setAggrCsticContrb(double aggrCsticContrb) {
	this.aggrCsticContrb = aggrCsticContrb;
}

public boolean getResyncInst() {
	return resyncInst;
}

public void setResyncInst(boolean resyncInst) {
	this.resyncInst = resyncInst;
}
   
}
