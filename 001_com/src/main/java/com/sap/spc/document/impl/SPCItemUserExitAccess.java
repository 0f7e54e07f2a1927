package com.sap.spc.document.impl;

import com.sap.sce.front.base.Config;
import com.sap.spc.document.userexit.ISPCItemUserExitAccess;
import com.sap.spe.document.impl.ItemUserExitAccess;

import java.util.Map;

/**
 * Gives user exits access to an SPC item through the methods of this object.
 */

public class SPCItemUserExitAccess extends ItemUserExitAccess implements ISPCItemUserExitAccess {


  protected SPCItemUserExitAccess(SPCItem item, Map attributes) {
    super(item, attributes);
  }


  /**
   * Returns the configuration of the item of this access object
   * @return                    The associated configuration.
   */
  public Config getConfig() {
    // The cast assumes the wrapped item is an SPCItem, which the constructor enforces.
    return ((SPCItem)getItem()).getConfig();
  }

  /**
   * Delegates to the item, so user exits see the item's current pricing relevance.
   */
  public boolean isRelevantForPricing(){
    return getItem().isRelevantForPricing();
  }
}
