/*
 * Read-only wrapper for one fixation group entry that returns the condition type name and the rate
 * fixation type from its transport object. FixationGroup keys its entry map on that name.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.pricing.customizing.IFixationGroupEntry;
import com.sap.spe.pricing.customizing.to.FixationGroupEntryTO;

import java.io.Serializable;

/**
 * Fixation group entry.
 *
 */
public class FixationGroupEntry implements IFixationGroupEntry, Serializable {
   
   private FixationGroupEntryTO entryTO;

   FixationGroupEntry(FixationGroupEntryTO entryTO) {
      this.entryTO = entryTO;
   }

   public String getConditionTypeName() {
      return entryTO.conditionType;
   }

   public char getFixationTypeForRate() {
      return entryTO.fixationTypeForRate;
   }
   
}
