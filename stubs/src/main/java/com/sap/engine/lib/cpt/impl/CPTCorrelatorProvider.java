// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.impl): names the correlator of one kind that is current now.
package com.sap.engine.lib.cpt.impl;

import java.util.HashMap;
import java.util.Map;

import com.sap.engine.lib.cpt.CPTCorrelator;
import com.sap.engine.lib.cpt.CPTCorrelatorDefinition;
import com.sap.engine.lib.cpt.CPTException;

public abstract class CPTCorrelatorProvider {
  private static final Map<Integer, CPTCorrelatorDefinition> DEFINITIONS = new HashMap<Integer, CPTCorrelatorDefinition>();

  private final CPTCorrelatorDefinition definition;

  protected CPTCorrelatorProvider(int definitionId) throws CPTException {
    definition = getCorrelatorDefinition(definitionId);
  }

  /** The definition of that number, the same object for each call. */
  public static CPTCorrelatorDefinition getCorrelatorDefinition(int id) {
    synchronized (DEFINITIONS) {
      CPTCorrelatorDefinition d = DEFINITIONS.get(id);
      if (d == null) {
        d = new CPTCorrelatorDefinition(id);
        DEFINITIONS.put(id, d);
      }
      return d;
    }
  }

  public CPTCorrelatorDefinition getCorrelatorDefinition() {
    return definition;
  }

  /** The correlator current for the calling thread, or null. */
  public abstract CPTCorrelator currentCorrelator();
}
