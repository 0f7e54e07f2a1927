/*
 * Hands out one shared customizing-engine factory, built from the implementation class name on the
 * first request, and through it the engine for each usage.
 */
package com.sap.spe.condmgnt.customizing;

import com.sap.spe.base.util.ClassFinder;

public abstract class ConditionCustomizingEngineFactory {
	private static final String IMPLEMENTATION_CLASS = "com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngineFactoryImpl";
	/**
	 * Stays set after the first getFactory call, so every later call returns that same instance.
	 */
	private static ConditionCustomizingEngineFactory factory = null;

	public static ConditionCustomizingEngineFactory getFactory() {
		if (factory == null) {
			// The implementation is created by class name, as the document engine factory does.
			factory = (ConditionCustomizingEngineFactory) ClassFinder.newInstance(IMPLEMENTATION_CLASS);
		}

		return factory;
	}

	public abstract IConditionCustomizingEngine getCustomizingEngine(String usage);
}
