package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.EngineManager;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;

/**
 * <p>Title: ConditionCustomizingEngineFactoryImpl</p>
 */
public class ConditionCustomizingEngineFactoryImpl
    extends ConditionCustomizingEngineFactory {

  public ConditionCustomizingEngineFactoryImpl() {
  }

  /**
   * Gets the implementing condition engine of the current condition engine factory for a given usage.
   *
   * @param usage the usage
   * @return the condition engine
   */
  public IConditionCustomizingEngine getCustomizingEngine(String usage) {
    // Engines are looked up per usage under the "CUS" kind, so repeated calls with the same usage
    // go through the engine manager's lookup rather than always constructing a new engine.
    return (IConditionCustomizingEngine) EngineManager.getInstance().getEngine(usage, "CUS");
  }

}
