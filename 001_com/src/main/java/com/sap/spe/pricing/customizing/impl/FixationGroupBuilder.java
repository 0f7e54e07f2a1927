/*
 * Loads one fixation group through the DAO for its usage and turns it into a FixationGroup. Each
 * entry transport object is wrapped in a FixationGroupEntry, kept in list order and passed on as
 * an array together with the group transport object. When the DAO finds no group, the result is
 * null.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.pricing.customizing.dao.FixationGroupDAO;
import com.sap.spe.pricing.customizing.to.FixationGroupEntryTO;
import com.sap.spe.pricing.customizing.to.FixationGroupTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builder that retrieves fixation groups from customizing tables
 * and groups them into an IFixationGroup.
 *
 */
public class FixationGroupBuilder extends BuilderAdapter {

   static final String BUILDER_ID = "FG";

   public Object create(String[] keys) {

      // keys[1] is the usage, keys[2] the application and keys[3] the group name. This matches the
      // order of the arguments FixationGroupObjectManager passes to Key.create, after the builder
      // id.
      String usage = keys[1];

      FixationGroupDAO dao = (FixationGroupDAO) DAOManager.get().getDAO(usage, this);

      return getFixationGroup(dao, keys[2], keys[3]);
   }

   private FixationGroup getFixationGroup(FixationGroupDAO dao,
                                          String application,
                                          String name) {

      FixationGroupTO fixationGroupTO = dao.getFixationGroup(application, name);

      FixationGroup fixationGroup = null;

      if (fixationGroupTO != null) {

         // The transport object's entries list must be non-null. An empty list gives a group whose
         // entry array is empty.
         List entries = new ArrayList(fixationGroupTO.entries.size());

         for (Iterator iter = fixationGroupTO.entries.iterator(); iter.hasNext();) {
   
            FixationGroupEntryTO entryTO = (FixationGroupEntryTO) iter.next();
   
            // Transform the transport object into the BO
            FixationGroupEntry entry = new FixationGroupEntry(entryTO);
   
            // Add to the list for the fixation group
            entries.add(entry);
         }
   
         // An array of the concrete entry type is accepted wherever FixationGroup expects an
         // IFixationGroupEntry array.
         FixationGroupEntry entryArray[] = new FixationGroupEntry[entries.size()];
         entries.toArray(entryArray);
   
         fixationGroup = new FixationGroup(fixationGroupTO, entryArray);
   
      }

      return fixationGroup;
   }
}
