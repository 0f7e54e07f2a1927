package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.bo.ConditionGroup;
import com.sap.spe.condmgnt.customizing.dao.ConditionGroupDAO;
import com.sap.spe.condmgnt.customizing.to.ConditionGroupTO;
import com.sap.vmc.logging.Location;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>Title: ConditionGroupBuilder</p>
 * <p>Description: This builder builds the condition group at runtime from the persistency</p>
 */
public class ConditionGroupBuilder extends BuilderAdapter {
  /**
   * The builder-id just used by the class and all derived subclasses
   */
  protected static final String BUILDER_ID = "GR";
  private static final Location LOCATION = Location.getLocation(ConditionGroupBuilder.class);

  public ConditionGroupBuilder() {
  }

  /**
   * This methods builds the condition groups of a usage from the persistency
   * @param keys an array of strings, which should at least contain the
   * <ul>
   *   <li>builder id (equals BUILDER_ID),
   *   <li>usage id
   * </ul>
   * @return condition groups as an array of ConditionGroup
   */
  public Object create(String[] keys) {
    // keys[0] is the builder id and keys[1] the usage; an array shorter than two throws
    // ArrayIndexOutOfBoundsException.
    String usage = keys[1];

    ConditionGroupDAO cgDAO = (ConditionGroupDAO)DAOManager.get().getDAO(usage, this);
    ConditionCustomizingEngine customizingEngine = (ConditionCustomizingEngine)ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);

    ConditionGroupTO cgTO[] = cgDAO.getConditionGroups();
    Hashtable cgsHash = new Hashtable();

    // Rows of other usages are skipped. Rows with the same group name merge into one
    // ConditionGroup, so three rows for group "A" produce a single group with up to three
    // allowances.
    for (int i = 0; i < cgTO.length; i++) {
      try {
        if (cgTO[i].usage.equalsIgnoreCase(usage)) {
          ConditionGroup cg2;
    
          cg2 = (ConditionGroup)cgsHash.get(cgTO[i].groupname);
          if (cg2 == null) {
            cg2 = new ConditionGroup(cgTO[i].groupname);
            cgsHash.put(cgTO[i].groupname,cg2);
          }
          // An allowance is added only when both the table and the type resolve; a row where
          // either is null still creates its group, which is then returned with no allowance from
          // that row.
          IConditionTable table = customizingEngine.getConditionTableByName(cgTO[i].application,cgTO[i].conditionTable);
          IConditionType type = customizingEngine.getConditionType(cgTO[i].application,cgTO[i].conditionType);
          if (table != null && type != null) cg2.addAllowance(cgTO[i].application,cgTO[i].usage,table,type);
        }
      }
      catch (Exception ex) {
        Object[] args = {cgTO[i].application,cgTO[i].usage,cgTO[i].groupname};
        Configuration.CATEGORY.warning(LOCATION,"/SAPCND/DET",19,args);
      }
    }

    // Groups come from a Hashtable, so the array order is unspecified and may differ between
    // builds.
    ConditionGroup cgs[] = new ConditionGroup[cgsHash.size()];
    int nbCg = 0;
    Enumeration e = cgsHash.elements();
    while (e.hasMoreElements()) {
      cgs[nbCg] = (ConditionGroup)e.nextElement();
      nbCg++;
    }

    return cgs;
  }
}
