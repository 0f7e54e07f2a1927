package com.sap.spe.condmgnt.finding.impl;

import com.sap.spe.base.cache.EngineManager;
import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;
import com.sap.spe.condmgnt.finding.IConditionFindingEngine;

/**
 * This class implements the factory to get a ConditionFindingEngine instance.
 */
public class ConditionFindingEngineFactoryImpl extends ConditionFindingEngineFactory  {

	public ConditionFindingEngineFactoryImpl() {
		super();
	}

	/**
	 * Returns the ConditionFindingEngine for given usage.
	 * 
	 * @param usage The usage
	 * @return The ConditionFindingEngine for given usage.
	 */
	public IConditionFindingEngine getConditionFindingEngine(String usage) {

		// the engine is managed under the "FIN" engine id
		EngineManager engineManager = EngineManager.getInstance();
		// Engines are cached by the EngineManager per usage under the engine id "FIN". The cast
		// fails if something other than a finding engine is registered there.
		return (IConditionFindingEngine) 
		  engineManager.getEngine(usage, "FIN");
	}
}
