package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.customizing.dao.ConditionGroupContextDAO;

/**
 * <p>Title: ConditionGroupContextBuilder</p>
 * <p>Description: This builder builds the condition group context at runtime from the persistency</p>
 */
public class ConditionGroupContextBuilder extends BuilderAdapter {
  public ConditionGroupContextBuilder() {
  }

  /**
   * This methods builds a condition group context from the persistency
   * @param keys an array of strings, which should at least contain the
   * <ul>
   *   <li>usage id
   *   <li>context name
   * </ul>
   * @return group names defined for the context as an array of String
   */
  public Object create(String[] keys) {
    Object cgc = null;
    // Here keys[0] is the usage, unlike ConditionGroupBuilder where keys[0] is the builder id.
    String usage = keys[0];
    String contextname = keys[1];

    ConditionGroupContextDAO cgcDAO = (ConditionGroupContextDAO)DAOManager.get().getDAO(usage, this);
    
    // The DAO result is returned as is; the empty and null cases follow from the DAO alone.
    String[] cgcto = cgcDAO.getGroupname(contextname);
    
    cgc = cgcto;

    return cgc;
  }

}
