package com.sap.spe.condmgnt.finding;

import com.sap.spe.base.util.ClassFinder;

public abstract class ConditionFindingEngineFactory {
	/**
	 * The named class must extend this factory, or the cast in getFactory fails.
	 */
	private static final String IMPLEMENTATION_CLASS = "com.sap.spe.condmgnt.finding.impl.ConditionFindingEngineFactoryImpl";
	private static ConditionFindingEngineFactory factory = null;

	/**
	 * The first call creates the instance; later calls return the stored one.
	 */
	public static ConditionFindingEngineFactory getFactory() {
		if (factory == null) {
			// The implementation is created by class name, as the document engine factory does.
			factory = (ConditionFindingEngineFactory) ClassFinder.newInstance(IMPLEMENTATION_CLASS);
		}

		return factory;
	}

	public abstract IConditionFindingEngine getConditionFindingEngine(String usage);
}
