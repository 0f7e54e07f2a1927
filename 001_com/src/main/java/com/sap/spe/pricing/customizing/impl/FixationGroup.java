/*
 * Holds one fixation group: its transport object and its entries, which are also indexed by
 * condition type name so a single entry can be found without scanning the array.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.pricing.customizing.IFixationGroup;
import com.sap.spe.pricing.customizing.IFixationGroupEntry;
import com.sap.spe.pricing.customizing.to.FixationGroupTO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Fixation group.
 *
 */
public class FixationGroup implements IFixationGroup, Serializable {

   private FixationGroupTO fixationGroupTO;
   private IFixationGroupEntry[] entries;
   /**
    * Map condition type name (<code>String</code>) to <code>FixationGroupEntry</code>.
    */
   private Map entryMap;

   FixationGroup(FixationGroupTO fixationGroupTO,
                 IFixationGroupEntry[] entries) {
      this.fixationGroupTO = fixationGroupTO;
      this.entries = entries;

      // A null entries array throws NullPointerException here. If two entries share a condition
      // type name, the later one replaces the earlier in the map, while both stay in the array.
      entryMap = new HashMap(entries.length);

      for (int i = 0; i < entries.length; i++) {
         entryMap.put(entries[i].getConditionTypeName(), entries[i]);
      }
   }

   public String getApplication() {
      return fixationGroupTO.application;
   }

   public String getName() {
      return fixationGroupTO.name;
   }

   public IFixationGroupEntry[] getEntries() {
      // Returns the internal array itself, so changes a caller makes to it are seen by this group.
      return entries;
   }

   public IFixationGroupEntry getEntry(String conditionTypeName) {
      // Returns null when no entry has that condition type name.
      return (IFixationGroupEntry) entryMap.get(conditionTypeName);
   }
   
}
