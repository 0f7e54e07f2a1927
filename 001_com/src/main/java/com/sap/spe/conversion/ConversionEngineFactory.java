package com.sap.spe.conversion;

import com.sap.spe.base.util.ClassFinder;

public abstract class ConversionEngineFactory {
	/**
	 * The named class must extend this factory, or the cast in getFactory fails.
	 */
	private static final String IMPLEMENTATION_CLASS = "com.sap.spe.conversion.impl.ConversionEngineFactoryImpl";
	private static ConversionEngineFactory factory = null;

	/**
	 * The first call creates the instance; later calls return the stored one.
	 */
	public static ConversionEngineFactory getFactory() {
		if (factory == null) {
			// The implementation is created by class name, as the document engine factory does.
			factory = (ConversionEngineFactory) ClassFinder.newInstance(IMPLEMENTATION_CLASS);
		}

		return factory;
	}

	public abstract IConversionEngine getConversionEngine();
}
